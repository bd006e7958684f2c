package com.xyz.business.main;

import static com.xyz.business.JobTestSupport.idle;
import static com.xyz.business.JobTestSupport.touristLogin;
import static com.xyz.business.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xyz.business.AppContext;
import com.xyz.business.JobTestSupport;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.drinkreminder.picker.CalendarPermissionDialog;
import com.xyz.business.drinkreminder.picker.ReminderSettingsDialog;
import com.xyz.business.main.view.activity.MainActivity;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The main page against the server replacement: it opens on the game tab, the tabs switch the
 * pages, the drink record and the mine tab show the account's data, and the game's event 18
 * puts the cups left on the centre tab. The mine tab's reminder row asks for the calendar first.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobTestSupport.stopServer(server);
    }

    @Test
    public void tabsSwitchThePagesAndShowTheAccountsData() throws Exception {
        touristLogin();
        server.recordDrink(AccountManager.getInstance(AppContext.getContext()).getAccountId(), 500);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals("opens on the game", 1, pager.getCurrentItem());

        EventDispatcher.getInstance().postEvent(18, "{\"residueCup\":3,\"hasDrinked\":\"0\"}");
        idle();
        TextView cupsLeft = main.findViewById(R.id.m5).findViewById(R.id.p1);
        assertEquals("3", cupsLeft.getText().toString());
        View bar = main.findViewById(R.id.main_tab_bar);
        int[] number = new int[2];
        int[] inBar = new int[2];
        cupsLeft.getLocationInWindow(number);
        bar.getLocationInWindow(inBar);
        assertTrue("the number shows inside the tab bar", cupsLeft.getHeight() > 0 && number[1] >= inBar[1]
                && number[1] + cupsLeft.getHeight() <= inBar[1] + bar.getHeight());

        main.findViewById(R.id.ka).performClick();
        assertEquals(0, pager.getCurrentItem());
        waitFor(textOf(main, R.id.od, "500ml"));

        main.findViewById(R.id.kh).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(textOf(main, R.id.o1, "250ml"));
    }

    @Test
    public void theMineTabsReminderRowAsksForTheCalendarThenOpensTheReminderSettings() throws Exception {
        touristLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.kh).performClick();

        main.findViewById(R.id.kt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalendarPermissionDialog);

        shadowOf(AppContext.getInstance()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        main.findViewById(R.id.kt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReminderSettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Callable<Boolean> textOf(final MainActivity main, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) main.findViewById(id)).getText().toString());
            }
        };
    }
}
