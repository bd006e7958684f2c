/*
 * Exercises MoreSettingsActivity and the mine page's lists and text under Robolectric, with an
 * AppServer shared by the class. The cache test writes a 2048-byte file under the app cache, reads
 * the size the settings page shows, and confirms the clearing dialog. The update test clicks the
 * same row twice: once with nothing published, and once after version 2 is published on the
 * server. It then follows the download to notification 1010 and the install intent that
 * notification carries. The list test builds RecyclerViews from JSON beans and compares
 * CashTextView with an AppCompatTextView built from the same empty attributes.
 */
package com.xyz.business.mine;

import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.main.bean.Banner;
import com.xyz.business.main.bean.CupBean;
import com.xyz.business.mine.view.CashTextView;
import com.xyz.business.mine.view.activity.MoreSettingsActivity;
import com.xyz.business.mine.view.adapter.CupSelectAdapter;
import com.xyz.business.mine.view.adapter.MineGoldAdapter;
import com.xyz.business.update.download.ApkPathResolver;
import com.xyz.lib.common.utils.FileUtils;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * More settings against the server replacement: the cache's size and its clearing, and the
 * update check from nothing new to a downloaded APK with its install notification. The mine
 * page's cup and banner lists show their rows, and its cash text keeps the theme's text style.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One server for every test here, started before the first and stopped after the last.
     */
    private static AppServer server;

    /** FileProvider's cached roots belong to an earlier test's Application. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
    }

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void theCacheSizeIsShownAndClearedOnConfirm() throws Exception {
        // The share folder under the cache dir counts toward the shown size, as the 2.0K below
        // depends on it.
        File share = new File(FileUtils.getCacheDir(), "share");
        share.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(share, "moment.jpg"));
        // 2048 bytes reads as 2.0K, so the size is shown in units of 1024 with one decimal place.
        out.write(new byte[2048]);
        out.close();

        // The size is computed during setup, so it can be read right after.
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.nr);
        assertEquals("2.0K", size.getText().toString());

        // Clearing waits for the dialog's confirm button. Afterwards the empty cache reads 0M, and
        // the share folder itself is removed, not just its file.
        settings.findViewById(R.id.k4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        assertEquals("0M", size.getText().toString());
        assertFalse(share.exists());
    }

    @Test
    public void theMineListsShowTheirRowsAndCashTextKeepsTheThemesTextStyle() throws Exception {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // Two cups. The second, with capacity 250 and status 0, is the row checked below.
        List<CupBean> cups = JsonUtils.fromJsonList("[{\"id\":\"1\",\"name\":\"马克杯\",\"capacity\":\"300\","
                + "\"status\":\"1\"},{\"id\":\"2\",\"name\":\"玻璃杯\",\"capacity\":\"250\",\"status\":\"0\"}]",
                CupBean.class);
        // R.drawable.fm is concatenated as a number, since localImgId takes the resource id
        // itself.
        List<Banner> banners = JsonUtils.fromJsonList("[{\"title\":\"提现\",\"localImgId\":" + R.drawable.fm
                + ",\"jump_url\":\"https://h5.example/get-money_v2/index.html\"}]", Banner.class);
        RecyclerView cupList = new RecyclerView(settings);
        cupList.setLayoutManager(new LinearLayoutManager(settings));
        cupList.setAdapter(new CupSelectAdapter(settings, cups, null));
        RecyclerView bannerList = new RecyclerView(settings);
        bannerList.setLayoutManager(new LinearLayoutManager(settings));
        bannerList.setAdapter(new MineGoldAdapter(settings, banners, true));
        LinearLayout page = new LinearLayout(settings);
        page.setOrientation(LinearLayout.VERTICAL);
        // Fixed sizes give each list room to lay out, because a RecyclerView binds only the rows
        // that fit.
        page.addView(cupList, new LinearLayout.LayoutParams(300, 300));
        page.addView(bannerList, new LinearLayout.LayoutParams(300, 300));
        settings.setContentView(page);
        // Runs the layout pass so that both adapters bind their rows before the child counts are
        // read.
        AppTestSupport.idle();

        assertEquals(2, cupList.getChildCount());
        assertEquals("玻璃杯", ((TextView) cupList.getChildAt(1).findViewById(R.id.o0)).getText().toString());
        // The capacity string 250 is shown with an ml suffix.
        assertEquals("250ml", ((TextView) cupList.getChildAt(1).findViewById(R.id.o1)).getText().toString());
        assertEquals(1, bannerList.getChildCount());
        assertEquals("提现", ((TextView) bannerList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, bannerList.getChildAt(0).findViewById(R.id.e4).getVisibility());

        // With an empty attribute set, both views take their size and colour from the activity
        // theme alone, so equal values show that CashTextView leaves them unchanged.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        TextView plain = new AppCompatTextView(settings, attrs);
        TextView cash = new CashTextView(settings, attrs);
        assertEquals(plain.getTextSize(), cash.getTextSize(), 0f);
        assertEquals(plain.getCurrentTextColor(), cash.getCurrentTextColor());
    }

    @Test
    public void theUpdateCheckSaysUpToDateThenDownloadsTheNewVersionForTheInstaller() throws Exception {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // With nothing published, the check ends in the up-to-date toast. It may appear after the
        // click returns, hence the wait.
        settings.findViewById(R.id.k3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // 100000 bytes starting with PK, the signature that zip and APK files begin with, followed
        // by zeros. The whole array is compared with the saved file at the end.
        byte[] apk = new byte[100000];
        apk[0] = 'P';
        apk[1] = 'K';
        // The 2 passed here reappears in the file name update_2.apk checked at the end.
        server.publishUpdate(2, "1.1.0", "新增喝水提醒", apk);
        settings.findViewById(R.id.k3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Confirming the update dialog starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();

        final NotificationManager notifications = (NotificationManager)
                AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait also requires the content intent, since that is what the assertions below read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification n = shadowOf(notifications).getNotification(1010);
                return n != null && n.contentIntent != null;
            }
        });
        Notification done = shadowOf(notifications).getNotification(1010);
        // getSavedIntent returns the Intent wrapped by the notification's PendingIntent.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The data is the APK file's URI, which depends on the FileProvider roots reset before
        // each test.
        assertNotNull(install.getData());
        File file = new File(ApkPathResolver.resolvePath("update_2.apk"));
        // Byte-for-byte equality shows the download was written completely and unchanged.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
