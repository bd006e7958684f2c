/*
 * Sends the intents the system would deliver to the app, then reads the results from Robolectric's
 * shadows. These intents are broadcasts to CustomPushReceiver, VIEW links resolved through the
 * package manager, and activities started with data. The results come as notifications by id,
 * scheduled alarms, the next started activity and the latest toast. Before each test,
 * appNotRunning empties ActivityStack so the app looks as if no screen is open. A test that needs
 * a running app builds MainActivity itself. The AppServer shared by the class provides the pages
 * and users, and touristLogin provides an account where one is needed.
 */
package com.xyz.common;

import static com.xyz.business.AppTestSupport.idle;
import static com.xyz.business.AppTestSupport.touristLogin;
import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.bugly.crashreport.CrashReport;
import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.ActivityStack;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.login.view.activity.LoginActivity;
import com.xyz.business.main.view.activity.MainActivity;
import com.xyz.business.nativeh5.view.activity.CommonH5Activity;
import com.xyz.business.welcome.WelcomeActivity;
import com.xyz.common.provider.GlobalProvider;
import com.xyz.common.receiver.CustomPushReceiver;
import com.xyz.common.view.activity.EmptyLaunchActivity;
import com.xyz.common.view.activity.H5WakeUpActivity;
import com.xyz.common.view.activity.ShareInstallWakeUpActivity;
import com.xyz.common.wakeup.WakeUpHandler;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The system's ways into the app: reminder alarms and their notifications, deep links, the
 * ShareInstall and push wake-ups, the global provider, and crash reporting from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpAndNotifyTest {
    private static AppServer server;
    /**
     * The application instance, refreshed before each test and used to send broadcasts and read
     * system-service shadows.
     */
    private Application app;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void appNotRunning() {
        app = AppContext.getInstance();
        // Removes the top entry until none is left. The push test depends on this: with no screen
        // open, a push link brings up WelcomeActivity instead of opening the link.
        while (ActivityStack.top() != null) {
            ActivityStack.remove(ActivityStack.top());
        }
    }

    @Test
    public void aSmallTargetAlarmShowsItsReminderSetsTheNextAndItsClickOpensThePage() throws Exception {
        // touristLogin returns the account id, which prefixes the prefs key the reminder data is
        // stored under.
        String accid = touristLogin();
        long now = System.currentTimeMillis();
        // Both slots are minute strings. For example, now at 21:30:40 gives slot 21:30 and
        // nextSlot 21:31. At 23:59:xx, nextSlot is 00:00, which read as today lies in the past.
        String slot = time(now);
        String nextSlot = time(now + 60000);
        String page = server.baseUrl() + "/game/index.html";
        // a2 holds the current slot's target with type and time_slot 2 and des_id 11. a3 holds the
        // next slot's target with 3 and 101. Both open the same page.
        JSONArray a2 = new JSONArray().put(target(slot, "2", "11", page));
        JSONArray a3 = new JSONArray().put(target(nextSlot, "3", "101", page));
        PrefsStore.putString(accid + "small_target_notify_info", new JSONObject()
                .put("menu", new JSONObject().put("a2", a2).put("a3", a3)).toString());

        // The explicit broadcast names the slot whose reminder should show. The receiver reads the
        // menu from prefs and shows that target as notification 602.
        app.sendBroadcast(new Intent(app, CustomPushReceiver.class)
                .setAction("action_small_target_notify_show").putExtra("key_small_target_time", slot));
        idle();
        Notification shown = notification(602);
        // The title comes from the target's title field, while the text is the string resource oq
        // rather than anything in the JSON.
        assertEquals("目标 " + slot, shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.oq), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the next reminder's alarm: later today, or the first one tomorrow when the day ends first
        boolean laterToday = DateUtils.getTodayTimeMillis(nextSlot) >= System.currentTimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the earliest alarm without removing it, so it can then be
        // fired.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Example: with slot 21:30 and nextSlot 21:31, the alarm is today at 21:31. At 23:59,
        // nextSlot 00:00 is already past today, so the alarm is tomorrow at 23:59.
        assertEquals(laterToday ? DateUtils.getTodayTimeMillis(nextSlot) : DateUtils.getNextDayTimeMillis(slot),
                alarm.getTriggerAtMs());
        if (laterToday) {
            // Firing delivers the alarm's intent. The a3 target then shows as notification 603
            // with resource text os, and the next alarm moves to tomorrow's first slot.
            alarms.fireAlarm(alarm);
            idle();
            assertEquals(app.getString(R.string.os),
                    notification(603).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(DateUtils.getNextDayTimeMillis(slot), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        }

        // Sending the notification's PendingIntent acts as the user's tap, and it opens
        // CommonH5Activity with the target's url.
        shown.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
    }

    @Test
    public void aHabitReminderShowsAndItsClickAsksForTheLoginFirst() throws Exception {
        // Logging out makes the tap take the no-account path.
        AccountManager.getInstance(app).logout();
        String page = server.baseUrl() + "/record/history.html";
        // The bean's id 701 becomes the notification id, and its content becomes the notification
        // text.
        String bean = new JSONObject().put("id", 701).put("title", "打卡").put("content", "今天还没打卡")
                .put("url", page).toString();
        app.sendBroadcast(new Intent(app, CustomPushReceiver.class)
                .setAction("action_habit_clockin_notify_show").putExtra("key_habit_clockin_data", bean));
        idle();
        Notification shown = notification(701);
        assertEquals("今天还没打卡", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        shown.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // With no account, the tap opens LoginActivity instead of the page, and the page's url is
        // carried along as the url extra.
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
    }

    @Test
    public void anH5DeepLinkStartsTheMainPageWhichOpensThePageWithTheLinksValues() throws Exception {
        touristLogin();
        String page = server.baseUrl() + "/game/index.html";
        // Uri.encode keeps the inner url's own ? and & from splitting the outer query, so qd and
        // backurl stay separate parameters of the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("waterplant://app/h5?url=" + Uri.encode(page)
                + "&qd=share&backurl=" + Uri.encode("https://back.example/x")));
        // resolve confirms that the manifest routes this scheme and path to H5WakeUpActivity.
        assertEquals(H5WakeUpActivity.class.getName(), resolve(link));

        Robolectric.buildActivity(H5WakeUpActivity.class, link).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The back url is kept in WakeUpHandler's static field, beyond the life of the wake-up
        // activity.
        assertEquals("https://back.example/x", WakeUpHandler.backUrl);

        // MainActivity, built with the wake-up's intent, is what finally opens the page. The
        // link's qd and backurl values are appended to the url as a query, with backurl decoded.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page + "?qd=share&backurl=https://back.example/x", opened.getStringExtra("url"));
    }

    @Test
    public void aShareInstallWakeUpStartsTheAppAndMakesTheInvitersFriendship() throws Exception {
        String me = touristLogin();
        // addUser returns the new user's id, which becomes the link's ac parameter.
        String inviter = server.addUser("邀请人");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wpshareinstall://open?ac=" + inviter));
        assertEquals(ShareInstallWakeUpActivity.class.getName(), resolve(link));

        Robolectric.buildActivity(ShareInstallWakeUpActivity.class, link).setup();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The friendship is made by an asynchronous server call, and its success toast is the
        // signal to wait for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密友关系建立成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server now lists the inviter as this account's first friend. CommonParams also keeps
        // the id for the next login.
        assertEquals(inviter, server.friendsOf(me).get(0));
        assertEquals("the next login sends the inviter", inviter, CommonParams.getShareInstallAc());
    }

    @Test
    public void aPushBringsTheAppUpWhenItIsDownAndOpensItsOwnLinkAtOnceWhenTheAppRuns() throws Exception {
        touristLogin();
        // With ActivityStack empty, EmptyLaunchActivity only starts WelcomeActivity and does not
        // open its data link.
        Robolectric.buildActivity(EmptyLaunchActivity.class, new Intent(app, EmptyLaunchActivity.class)
                .setData(Uri.parse("https://news.example/today"))).setup();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A running MainActivity makes the app count as running. clearNextStartedActivities drops
        // what MainActivity itself started, so the next read sees only the push's intent.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        String page = server.baseUrl() + "/contact/index.html";
        Intent push = new Intent(app, EmptyLaunchActivity.class)
                .setData(Uri.parse("waterplant://app/h5?url=" + Uri.encode(page)));

        Robolectric.buildActivity(EmptyLaunchActivity.class, push).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
    }

    @Test
    public void valuesAreWrittenAndReadThroughTheGlobalProvider() {
        // A stored key reads back its value, and an unset key gets the caller's default.
        GlobalProvider.insertValue(app, "key_theme", "dark");
        assertEquals("dark", GlobalProvider.getValue(app, "key_theme", "light"));
        assertEquals("light", GlobalProvider.getValue(app, "key_unset", "light"));
    }

    @Test
    public void theStartSetsUpCrashReporting() {
        // These values were set by the app's start before the test ran: the app id from resource
        // at, a fixed version string and the channel from ChannelInfo.
        assertEquals(app.getString(R.string.at), CrashReport.getAppID());
        assertEquals("1.0.0_sj_1", CrashReport.getAppVer());
        assertEquals(ChannelInfo.getChannel(app), CrashReport.getAppChannel());
    }

    /**
     * Reads the notification with the given id from the NotificationManager shadow. The message
     * names the id when it is missing.
     */
    private Notification notification(int id) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertTrue("notification " + id + " shown", notification != null);
        return notification;
    }

    private String resolve(Intent link) {
        // resolveActivity returns null when no activity matches. resolve then returns null too,
        // and the caller's assertEquals fails, showing the expected class.
        ComponentName component = link.resolveActivity(app.getPackageManager());
        return component == null ? null : component.getClassName();
    }

    private static String time(long millis) {
        // Formats in the default time zone as HH:mm, the form used for both time_dian and the
        // broadcast's slot extra.
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    private static JSONObject target(String time, String type, String textId, String url) throws Exception {
        // open 1 and all seven weekdays make the target apply on any day the test runs. act_type
        // and time_slot both take the given type.
        return new JSONObject().put("time_dian", time).put("open", "1").put("act_type", type)
                .put("week", "1,2,3,4,5,6,7").put("title", "目标 " + time).put("des_id", textId)
                .put("open_style", "1").put("url", url).put("time_slot", type);
    }
}
