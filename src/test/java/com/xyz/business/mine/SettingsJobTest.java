package com.xyz.business.mine;

import static com.xyz.business.JobTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.xyz.business.AppContext;
import com.xyz.business.JobTestSupport;
import com.xyz.business.mine.view.activity.MoreSettingsActivity;
import com.xyz.business.update.download.ApkPathResolver;
import com.xyz.lib.common.utils.FileUtils;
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
import java.util.concurrent.Callable;

/**
 * More settings against the server replacement: the cache's size and its clearing, and the
 * update check from nothing new to a downloaded APK with its install notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private static AppServer server;

    /** FileProvider's cached roots belong to an earlier test's Application. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        JobTestSupport.forgetFileProviderRoots();
    }

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobTestSupport.stopServer(server);
    }

    @Test
    public void theCacheSizeIsShownAndClearedOnConfirm() throws Exception {
        File share = new File(FileUtils.getCacheDir(), "share");
        share.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(share, "moment.jpg"));
        out.write(new byte[2048]);
        out.close();

        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.nr);
        assertEquals("2.0K", size.getText().toString());

        settings.findViewById(R.id.k4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        assertEquals("0M", size.getText().toString());
        assertFalse(share.exists());
    }

    @Test
    public void theUpdateCheckSaysUpToDateThenDownloadsTheNewVersionForTheInstaller() throws Exception {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        settings.findViewById(R.id.k3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        byte[] apk = new byte[100000];
        apk[0] = 'P';
        apk[1] = 'K';
        server.publishUpdate(2, "1.1.0", "新增喝水提醒", apk);
        settings.findViewById(R.id.k3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();

        final NotificationManager notifications = (NotificationManager)
                AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification n = shadowOf(notifications).getNotification(1010);
                return n != null && n.contentIntent != null;
            }
        });
        Notification done = shadowOf(notifications).getNotification(1010);
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertNotNull(install.getData());
        File file = new File(ApkPathResolver.resolvePath("update_2.apk"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
