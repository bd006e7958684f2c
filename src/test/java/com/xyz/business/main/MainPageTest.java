/*
 * Drives MainActivity under Robolectric against one AppServer shared by the whole class. Each page
 * test logs in a tourist, seeds the server with drink records or polling values under that account
 * id, builds the activity, and then waits with waitFor until asynchronous results land in views,
 * PrefsStore or PollingDataHolder. Clicks and event posts are followed by idle() so that queued
 * main-looper work runs before the assertions. The last three tests build plain Activities to
 * check the page's cup drawables, outlined text and looping banner on their own.
 */
package com.xyz.business.main;

import static com.xyz.business.AppTestSupport.idle;
import static com.xyz.business.AppTestSupport.touristLogin;
import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.ads.splash.SplashLimiter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.xyz.business.common.view.widget.cycleViewPager.RecycleBannerAdapter;
import com.xyz.business.drinkreminder.picker.CalendarPermissionDialog;
import com.xyz.business.drinkreminder.picker.ReminderSettingsDialog;
import com.xyz.business.main.view.activity.MainActivity;
import com.xyz.business.main.view.widget.FillDrawable;
import com.xyz.business.main.view.widget.StrokeTextView;
import com.xyz.business.main.view.widget.WaveFillDrawable;
import com.xyz.business.nativeh5.dsbridge.CompletionHandler;
import com.xyz.business.nativeh5.dsbridge.api.JsApi;
import com.xyz.business.polling.PollingDataHolder;
import com.xyz.business.polling.verify.AdVerification;
import com.xyz.common.bean.SmallTargetNotifyBean;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The main page against the server replacement: it opens on the game tab, the tabs switch the
 * pages, the drink record and the mine tab show the account's data, and the game's event 18
 * puts the cups left on the centre tab. The mine tab's reminder row asks for the calendar first.
 * Opening the page polls the server and keeps what it holds for the account, unless the token is
 * refused. The page's cup drawables, outlined text and looping banner show what they are given.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * Created once in startServer and shut down in stopServer, so tests keep their data apart by
     * account id rather than by server.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void tabsSwitchThePagesAndShowTheAccountsData() throws Exception {
        // Must run before recordDrink, which reads the id of the account logged in here.
        touristLogin();
        // The 500 recorded for this account is what the record page is later expected to show as
        // 500ml.
        server.recordDrink(AccountManager.getInstance(AppContext.getContext()).getAccountId(), 500);
        // setup() takes the activity through create, start and resume, so the pager and tab bar
        // exist and are laid out.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // Item 1 sits between items 0 and 2, which the tab clicks below reach.
        assertEquals("opens on the game", 1, pager.getCurrentItem());

        // The JSON carries residueCup 3, which the centre tab must show as the text 3 once idle()
        // has let the dispatched event reach the view.
        EventDispatcher.getInstance().postEvent(18, "{\"residueCup\":3,\"hasDrinked\":\"0\"}");
        idle();
        TextView cupsLeft = main.findViewById(R.id.m5).findViewById(R.id.p1);
        assertEquals("3", cupsLeft.getText().toString());
        View bar = main.findViewById(R.id.main_tab_bar);
        // Window coordinates, where index 1 is y. With the bar at y=1000 and 120 tall, a 40-tall
        // number passes only with its top between 1000 and 1080.
        int[] number = new int[2];
        int[] inBar = new int[2];
        cupsLeft.getLocationInWindow(number);
        bar.getLocationInWindow(inBar);
        assertTrue("the number shows inside the tab bar", cupsLeft.getHeight() > 0 && number[1] >= inBar[1]
                && number[1] + cupsLeft.getHeight() <= inBar[1] + bar.getHeight());

        // The test expects this click to move the pager to item 0. waitFor is used because the
        // record text can be filled after setup has returned.
        main.findViewById(R.id.ka).performClick();
        assertEquals(0, pager.getCurrentItem());
        waitFor(textOf(main, R.id.od, "500ml"));

        // Item 2 is the mine page, whose text is again polled because it may arrive after the
        // click.
        main.findViewById(R.id.kh).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(textOf(main, R.id.o1, "250ml"));
    }

    @Test
    public void theMineTabsReminderRowAsksForTheCalendarThenOpensTheReminderSettings() throws Exception {
        touristLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves to the mine page first so that the reminder row is attached and clickable.
        main.findViewById(R.id.kh).performClick();

        main.findViewById(R.id.kt).performClick();
        // Without calendar permissions, the first click of the row shows the permission dialog
        // instead of the settings.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CalendarPermissionDialog);

        // Granting both permissions on the application's shadow lets the second click of the same
        // row go straight to ReminderSettingsDialog.
        shadowOf(AppContext.getInstance()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        main.findViewById(R.id.kt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReminderSettingsDialog);
        // isShowing tells a dialog that was built but never shown apart from one that is on
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openingThePageKeepsWhatThePollingHoldsForTheAccount() throws Exception {
        // The returned account id keys every setPolling call below.
        String accid = touristLogin();
        // page_data is expected back unchanged through the bridge, splash_exposure sets the cap of
        // 1 that SplashLimiter is held to later, and small_target holds one reminder at 08:00 on
        // days 1 to 7.
        server.setPolling(accid, "page_data", Map.of("level", 3));
        server.setPolling(accid, "splash_exposure", Map.of("number", 0, "cap", 1, "interval", 0));
        server.setPolling(accid, "small_target", Map.of("menu", Map.of("a2", List.of(
                Map.of("time_dian", "08:00", "open", "1", "act_type", "2", "week", "1,2,3,4,5,6,7")))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reminders are stored under the account id followed by this suffix, so a value
        // appearing there shows the polling answer has been applied.
        final String targetKey = accid + "small_target_notify_info";
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsStore.getString(targetKey, null) != null;
            }
        });

        // A one-slot array lets the anonymous handler pass its result out. The assertion follows
        // the call with no wait, so the answer must arrive before getPollingDataAsync returns.
        final Object[] pageData = {null};
        new JsApi(main).getPollingDataAsync(new JSONObject(), new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                pageData[0] = retValue;
            }

            @Override
            public void complete() {
            }

            @Override
            public void completeIdom(Object retValue) {
            }

            @Override
            public void setProgressData(Object value) {
            }

            @Override
            public void faile(String retValue) {
            }
        });
        // The map given as page_data comes back as its JSON text.
        assertEquals("{\"level\":3}", String.valueOf(pageData[0]));
        // The limits count by today's date; android.* classes such as SplashLimiter see
        // Robolectric's clock, which starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The first call uses the one allowed exposure, and the second on the same day is refused.
        assertTrue(SplashLimiter.canShowSplash());
        assertFalse("the day's cap of 1", SplashLimiter.canShowSplash());
        // Parses the stored JSON back into the bean, to show that the reminder time survived the
        // round trip through PrefsStore.
        SmallTargetNotifyBean targets = JsonUtils.fromJson(PrefsStore.getString(targetKey, null),
                SmallTargetNotifyBean.class);
        assertEquals("08:00", targets.getMenu().getA2().get(0).getTime_dian());
        // Clears the splash counts so that later tests do not start with today's cap already used.
        AppTestSupport.forgetSplashLimits();
    }

    @Test
    public void aRefusedTokenChangesNothingThePollingKept() throws Exception {
        String accid = touristLogin();
        // A plain string, so PollingDataHolder.data can be compared with it directly.
        server.setPolling(accid, "page_data", "kept");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "kept".equals(PollingDataHolder.data);
            }
        });

        // After logOff the server refuses this account's token, so the changed page_data and
        // splash_blocked set next must never be applied.
        server.logOff(accid);
        server.setPolling(accid, "page_data", "changed");
        server.setPolling(accid, "splash_blocked", true);
        // Bringing the activity back to the front starts a second poll.
        main.pause().resume();
        // back to the front, the page polls again; the refused answer comes back meanwhile
        Thread.sleep(1000);
        idle();
        assertEquals("kept", PollingDataHolder.data);
        assertFalse(AdVerification.isBlocked());
    }

    @Test
    public void theCupDrawablesGiveThePictureTheirBoundsAndKeepOneWaveRunning() {
        Drawable cup = AppContext.getContext().getDrawable(R.drawable.drink_cup);
        WaveFillDrawable wave = new WaveFillDrawable(cup);
        // Taken beforehand so that the check below counts only the animators added by this
        // drawable.
        int running = ValueAnimator.getCurrentAnimationsCount();
        // Two sizes in a row. The second must replace the first size's wave rather than add
        // another, so the expected count is running + 1, not running + 2.
        wave.setBounds(0, 0, 90, 120);
        wave.setBounds(0, 0, 180, 240);
        assertEquals(new Rect(0, 0, 180, 240), cup.getBounds());
        assertEquals("one wave for the latest size", running + 1, ValueAnimator.getCurrentAnimationsCount());

        Drawable picture = AppContext.getContext().getDrawable(R.drawable.drink_cup);
        // Both extra arguments are null. The draw call below has no assertion and passes as long
        // as drawing with them throws nothing.
        FillDrawable fill = new FillDrawable(picture, null, null);
        fill.setBounds(0, 0, 90, 120);
        assertEquals(new Rect(0, 0, 90, 120), picture.getBounds());
        assertEquals(picture.getIntrinsicWidth(), fill.getIntrinsicWidth());
        fill.draw(new Canvas(Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOutlineFollowsATextChangeThatNeedsNoRelayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StrokeTextView changed = new StrokeTextView(activity);
        StrokeTextView made = new StrokeTextView(activity);
        LinearLayout page = new LinearLayout(activity);
        page.addView(changed, new LinearLayout.LayoutParams(300, 100));
        page.addView(made, new LinearLayout.LayoutParams(300, 100));
        // The fixed 300x100 size means that changing 50% to 80% cannot change the view's
        // measurement. That is the case in which the outline must still be redrawn.
        changed.setText("50%");
        made.setText("80%");
        activity.setContentView(page);
        idle();

        changed.setText("80%");
        idle();
        Bitmap changedDrawing = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        changed.draw(new Canvas(changedDrawing));
        Bitmap madeDrawing = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        made.draw(new Canvas(madeDrawing));
        // Pixel equality with a view built holding 80% shows the outline was rebuilt for the new
        // text and not kept from 50%.
        assertTrue(changedDrawing.sameAs(madeDrawing));
    }

    @Test
    public void theLoopingBannerShowsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitRecycleViewpager banner = new InitRecycleViewpager(activity);
        final List<Integer> shown = new ArrayList<>();
        // Two items. The listener records each position handed to it, and the test expects
        // position 0 after layout alone, with no click.
        banner.getInfinite_Pager().setAdapter(new RecycleBannerAdapter(activity, Arrays.asList("a", "b"),
                R.layout.c5, new InitRecycleViewpager.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        shown.add(position);
                    }
                }));
        activity.setContentView(banner);
        idle();
        // At least one child shows the adapter's pages were created once the banner was laid out.
        assertTrue(banner.getInfinite_Pager().getChildCount() > 0);
        assertTrue(shown.contains(0));
    }

    /**
     * The condition re-reads the view on every call, so text filled in later still satisfies
     * waitFor.
     */
    private static Callable<Boolean> textOf(final MainActivity main, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) main.findViewById(id)).getText().toString());
            }
        };
    }
}
