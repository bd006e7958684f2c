/*
 * Drives the drink-reminder flows through Robolectric, from the calendar permission dialog to the
 * settings sheet and its wheel pickers, and checks the events that reach the calendar provider
 * registered under "com.android.calendar". Every test begins in freshInstall, and openSettings
 * grants calendar access and shows the sheet. Clicks and wheel drags go through click, turn and
 * pick, each of which idles the main looper afterwards. Calendar writes run on ThreadUtils'
 * background thread, so settle() must come before every events() or days() check. restart() drops
 * the ReminderManager singleton partway through a test to show which settings come back from
 * storage.
 */
package com.xyz.business.drinkreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.providers.calendar.StandInCalendarProvider;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.manager.ReminderManager;
import com.xyz.business.drinkreminder.picker.CalendarPermissionDialog;
import com.xyz.business.drinkreminder.picker.DrinkIntervalDialog;
import com.xyz.business.drinkreminder.picker.ReminderSettingsDialog;
import com.xyz.business.drinkreminder.presenter.CalendarReminderPresenter;
import com.xyz.common.navigation.CalendarReminder;
import com.xyz.common.view.loopview.LoopView;
import com.xyz.common.view.widget.SwitchButton;
import com.xyz.lib.common.utils.ThreadUtils;
import com.xyz.waterplant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The reminder flows as the mine tab opens them ("提醒设置": the permission dialog without calendar
 * access, else the settings sheet), driven by clicks, with the system calendar played by the
 * stand-in provider. Each test is a fresh install: a new ReminderManager over empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * The two permissions the dialog must request, in this order: askForCalendarAndAnswer compares
     * the request against this array, and its result arrays give one answer per entry at the same
     * index.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private HostActivity activity;

    /** A page of the app, as MinePageView's activity is. */
    public static class HostActivity extends BaseActivity {
    }

    @Before
    public void freshInstall() throws Exception {
        // Registered before the manager and the activity exist, so every calendar query made by
        // the app reaches this provider; the authority must match the content URI that eventStarts
        // reads.
        Robolectric.setupContentProvider(StandInCalendarProvider.class, "com.android.calendar");
        // Cleared before the activity is built, so no manager left over from an earlier test in
        // the same JVM carries its state into this one.
        restart();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void calendarPermissionRefusedOffersTheAppSettingsAndGrantedOpensTheSettings() {
        // Robolectric grants no runtime permission unless told to, so the flow starts in the
        // no-access branch.
        assertFalse(CalendarReminder.hasCalendarPermission(activity));
        askForCalendarAndAnswer(PackageManager.PERMISSION_DENIED);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("日历权限未开启", text(refused, R.id.widget_common_dialog_title));
        click(refused, R.id.widget_common_dialog_positive);
        // Reading the next started-for-result activity checks the settings intent and also takes
        // it off the queue, so the permission request that askForCalendarAndAnswer reads next is
        // the new one and not this one.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // This time the permissions are granted on the application before the result arrives, so
        // the app sees access both in the result arrays and in any later check, and it opens the
        // settings sheet.
        askForCalendarAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReminderSettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsSheetSwitchesBetweenItsTwoTabs() {
        Dialog sheet = openSettings();
        // tab searches the tab strip depth first for the TextView showing that title, and returns
        // null when none matches, so a renamed tab fails here with a NullPointerException.
        TextView time = tab(sheet.findViewById(R.id.m6), "时间");
        TextView quiet = tab(sheet.findViewById(R.id.m6), "免打扰");
        assertTrue(time.isSelected() && !quiet.isSelected());
        // A fresh install shows a one-hour interval and the three default times as rows.
        assertEquals("每隔 1 小时 提醒一次", text(sheet, R.id.q2));
        assertEquals(Arrays.asList("08:00", "09:00", "10:00"), rows(sheet));

        quiet.performClick();
        // The idle lets the pager switch pages and the selected states update before they are
        // read; item 1 is the second tab.
        idle();
        assertEquals(1, ((ViewPager) sheet.findViewById(R.id.bu)).getCurrentItem());
        assertTrue(quiet.isSelected() && !time.isSelected());
        click(sheet, R.id.ex);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void intervalRemindersFollowTheIntervalAndItsSwitch() throws Exception {
        Dialog sheet = openSettings();
        // Opening the interval picker and turning two rows changes the label to 2 hours at once,
        // but the calendar stays empty because the interval switch starts off.
        click(sheet, R.id.kg);
        pick(ShadowDialog.getLatestDialog(), R.id.hq, 2); // 1 -> 2 hours
        assertEquals("每隔 2 小时 提醒一次", text(sheet, R.id.q2));
        settle();
        assertEquals("the interval is off", 0, events().size());

        // With the switch on, one event is written per interval, starting at 00:00: every 2 hours
        // gives 24 / 2 = 12 events, from 00:00 to 22:00.
        click(sheet, R.id.m2);
        settle();
        assertEquals(Arrays.asList("00:00", "02:00", "04:00", "06:00", "08:00", "10:00", "12:00", "14:00",
                "16:00", "18:00", "20:00", "22:00"), events());

        click(sheet, R.id.kg);
        pick(ShadowDialog.getLatestDialog(), R.id.hq, 2); // 2 -> 3 hours
        settle();
        // Every 3 hours gives 24 / 3 = 8 events. events() lists everything in the provider, so an
        // exact match shows the 12 earlier events were removed, not just added to.
        assertEquals(Arrays.asList("00:00", "03:00", "06:00", "09:00", "12:00", "15:00", "18:00", "21:00"), events());

        click(sheet, R.id.m2);
        settle();
        // Turning the interval switch off removes every interval event.
        assertEquals(0, events().size());
    }

    @Test
    public void reminderTimesAreAddedEditedDeletedAndResetInTheCalendar() throws Exception {
        Dialog sheet = openSettings();
        click(sheet, R.id.eu);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The hour and minute wheels are turned on the same picker before it is confirmed, and the
        // result is 07:30. The new row is added after the defaults, not sorted among them.
        turn(picker.findViewById(R.id.hk), 7);
        pick(picker, R.id.hn, 30);
        assertEquals(Arrays.asList("08:00", "09:00", "10:00", "07:30"), rows(sheet));
        settle();
        assertEquals("a new time starts off", 0, events().size());

        // Each row's switch (m1) turns on that row's own reminder. events() sorts by start, so
        // 07:30 comes before 09:00 whatever order the switches were clicked.
        row(sheet, "07:30").findViewById(R.id.m1).performClick();
        row(sheet, "09:00").findViewById(R.id.m1).performClick();
        settle();
        assertEquals(Arrays.asList("07:30", "09:00"), events());

        // A click on the row itself reopens the time picker for that row. Four hour rows turn 07
        // into 11 and keep the minutes, so the 07:30 event is replaced by 11:30, which now sorts
        // after 09:00.
        row(sheet, "07:30").performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.hk, 4); // 07 -> 11
        settle();
        assertEquals(Arrays.asList("09:00", "11:30"), events());

        // After the restart the sheet is rebuilt from storage, so the edited 11:30 row is still
        // there to delete.
        restart();
        sheet = openSettings();
        click(sheet, R.id.ez);
        // Deleting the 11:30 row also removes its event; the 09:00 event survives, and the list
        // goes back to the three defaults.
        row(sheet, "11:30").findViewById(R.id.ey).performClick();
        settle();
        assertEquals(Arrays.asList("08:00", "09:00", "10:00"), rows(sheet));
        assertEquals(Arrays.asList("09:00"), events());

        // py asks for confirmation in an AlertDialog. The negative button leaves every event in
        // place; the positive one removes them all and turns the rows' switches off but keeps the
        // rows.
        click(sheet, R.id.py);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("取消 keeps the reminders", Arrays.asList("09:00"), events());
        click(sheet, R.id.py);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, events().size());
        assertFalse(((SwitchButton) row(sheet, "09:00").findViewById(R.id.m1)).isChecked());
    }

    @Test
    public void quietHoursWeekendAndPlanSwitchesShapeTheEventsAndSurviveARestart() throws Exception {
        Dialog sheet = openSettings();
        click(sheet, R.id.m2); // hourly reminders
        click(sheet, R.id.fc);
        Dialog range = ShadowDialog.getLatestDialog();
        // The start wheel moves forward one row and the end wheel back two rows before the range
        // picker is confirmed.
        turn(range.findViewById(R.id.hm), 1); // 09:00 -> 10:00
        pick(range, R.id.hl, -2); // 22:00 -> 20:00
        switchOf(sheet, R.id.fc).performClick();
        switchOf(sheet, R.id.f9).performClick(); // 12:00 - 14:00
        switchOf(sheet, R.id.f_).performClick();
        switchOf(sheet, R.id.fd).performClick();
        // The picker opened from fa is confirmed untouched, so its value is kept; fa's own switch
        // stays off, which the restart below checks.
        click(sheet, R.id.fa);
        click(ShadowDialog.getLatestDialog(), R.id.fn); // keeps 20 minutes
        settle();
        // Worked numbers: hourly events limited to 10:00 through 20:00 give 11 times, and the
        // pause takes out 12:00, 13:00 and 14:00, which leaves 8. The range keeps its 20:00 end,
        // while the pause drops its 14:00 end.
        assertEquals(Arrays.asList("10:00", "11:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00"), events());

        restart();
        sheet = openSettings();
        // The range and minute labels and every switch come back after the restart, so all of them
        // are read from stored settings and not from the sheet that was closed.
        assertEquals("10:00 - 20:00 开启提醒", text(sheet.findViewById(R.id.fc), R.id.q_));
        assertEquals("喝水后20分钟不提醒", text(sheet.findViewById(R.id.fa), R.id.q_));
        for (int id : new int[] {R.id.fc, R.id.f9, R.id.f_, R.id.fd}) {
            assertTrue(switchOf(sheet, id).isChecked());
        }
        assertFalse(switchOf(sheet, R.id.fa).isChecked());
    }

    @Test
    public void goalCompleteAndADrinkPutTodaysRemindersOnTheNextWeekday() throws Exception {
        Dialog sheet = openSettings();
        // Only the 09:00 reminder is on and weekends are excluded, so exactly one event is
        // written, on today's date or, on a Saturday or Sunday, on the next Monday.
        row(sheet, "09:00").findViewById(R.id.m1).performClick();
        switchOf(sheet, R.id.f_).performClick(); // no reminders on Saturday and Sunday
        settle();
        assertEquals(Arrays.asList(weekdayFrom(0)), days());

        // JsApi.drinkWaterAsync with goal_complete: store the time, then sync if the pause is on
        switchOf(sheet, R.id.fd).performClick();
        // Goal completion stored as now, with the fd switch on, moves today's event to the next
        // weekday: weekdayFrom(1) skips the weekend, so a Friday run expects Monday.
        PrefsStore.putLong("key_drink_plan_complete_time", System.currentTimeMillis());
        if (ReminderManager.getInstance().getCache().isPlanCompleteUnRemind()) {
            ReminderManager.getInstance().syncEvents(activity);
        }
        settle();
        assertEquals(Arrays.asList(weekdayFrom(1)), days());

        // with drink_success: a drink at 08:50 pauses the 09:00 reminder (20 minutes)
        switchOf(sheet, R.id.fd).performClick();
        switchOf(sheet, R.id.fa).performClick();
        PrefsStore.putLong("key_drink_time", today(8, 50));
        if (ReminderManager.getInstance().getCache().getAfterDrinkUnReminder().isOpen()) {
            ReminderManager.getInstance().syncEvents(activity);
        }
        settle();
        assertEquals(Arrays.asList(weekdayFrom(1)), days());
    }

    @Test
    public void theIntervalPickerUntouchedConfirmsTheValueItsWheelShows() {
        final List<String> confirmed = new ArrayList<>();
        DrinkIntervalDialog.IntervalListener listener = new DrinkIntervalDialog.IntervalListener() {
            @Override
            public void onConfirm(String data) {
                confirmed.add(data);
            }

            @Override
            public void onCancel() {
            }
        };
        // Round 0 confirms the wheel untouched; round 1 moves it one row and back first, so it
        // confirms exactly what the wheel shows. Equal values show that an untouched confirm
        // reports the wheel's own value.
        for (int i = 0; i < 2; i++) {
            DrinkIntervalDialog picker = new DrinkIntervalDialog(activity);
            picker.setListener(listener);
            picker.show();
            idle();
            if (i == 1) {
                turn(picker.findViewById(R.id.hq), 1); // and back below: the wheel's own value
                turn(picker.findViewById(R.id.hq), -1);
            }
            click(picker, R.id.fn);
        }
        assertEquals(confirmed.get(1), confirmed.get(0));
    }

    @Test
    public void aRemovalReportedBeforeTheListIsLoadedIsIgnored() {
        // The presenter gets a null view, and a removal is reported before any list is loaded; the
        // test passes if no exception is thrown.
        new CalendarReminderPresenter(null);
        ReminderManager.getInstance().notifyReminderRemoved(new CalendarReminderBean());
    }

    /**
     * Opens the permission dialog as the mine tab does, confirms its second page, and answers the
     * system's permission request as the user would.
     */
    private void askForCalendarAndAnswer(int answer) {
        new CalendarPermissionDialog(activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has two steps, oy and then tv_confirm. The confirm starts the system's
        // permission request, which Robolectric records as an activity started for a result.
        click(dialog, R.id.oy);
        click(dialog, R.id.tv_confirm);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The framework's request intent carries the permission names under this extra key, and
        // the result sent back must repeat the same names with one result for each of them.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(CALENDAR), Arrays.asList(asked));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        }
        // The extras mimic the framework's permission result. Without the grant above, the
        // PERMISSION_DENIED results reach the app's refusal branch.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer, answer}));
        idle();
    }

    /** The "提醒设置" row with calendar access. */
    private Dialog openSettings() {
        // Access is granted before the sheet is shown, so the sheet opens in its granted state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        assertTrue(CalendarReminder.hasCalendarPermission(activity));
        new ReminderSettingsDialog(activity).show();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A new process: the manager reads the stored settings again. */
    private static void restart() throws Exception {
        // This reaches the private static field named instance by reflection. If the field is
        // renamed, NoSuchFieldException is thrown, and every test fails because freshInstall calls
        // this.
        Field instance = ReminderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Turns a picker's wheel by some rows, then confirms the picker. */
    private static void pick(Dialog picker, int wheelId, int rows) {
        turn(picker.findViewById(wheelId), rows);
        click(picker, R.id.fn);
    }

    /**
     * A drag from the wheel's vertical centre with no fling: a positive rows value moves the
     * finger up by rows × 40 dp. With density 2 and rows 1, that is 80 px. A negative value drags
     * down.
     */
    private static void turn(View wheel, int rows) {
        LoopView loop = (LoopView) wheel;
        float density = loop.getResources().getDisplayMetrics().density;
        // The drag uses the wheel's laid-out height, so the wheel must already be shown and
        // measured, which the idle after each click or show ensures.
        float y = loop.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * 40 * density, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - rows * 40 * density, 0));
    }

    private static TextView tab(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = tab(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Each settings row holds its switch under id m1. The row is looked up first, because several
     * rows share that id.
     */
    private static SwitchButton switchOf(Dialog sheet, int rowId) {
        return (SwitchButton) sheet.findViewById(rowId).findViewById(R.id.m1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Only the rows the RecyclerView has laid out are read, in screen order. The long idle in
     * click lets removal animations finish, so deleted rows are gone from the list.
     */
    private static List<String> rows(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.jq);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.add(text(list.getChildAt(i), R.id.q9));
        }
        return times;
    }

    private static View row(Dialog sheet, String time) {
        RecyclerView list = sheet.findViewById(R.id.jq);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (time.equals(text(list.getChildAt(i), R.id.q9))) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the rows present at that moment.
        throw new AssertionError("no row " + time + " in " + rows(sheet));
    }

    /** The reminder events in the calendar, by start time of day, each with the reminders' title. */
    private List<String> events() {
        return eventStarts("HH:mm");
    }

    private List<String> days() {
        return eventStarts("yyyy-MM-dd HH:mm");
    }

    /**
     * All events are read in ascending start order. Each must carry ReminderManager.eventTitle, so
     * any event from another source fails the test. Times are formatted in the default time zone,
     * and Locale.US keeps the digits ASCII.
     */
    private List<String> eventStarts(String pattern) {
        List<String> starts = new ArrayList<>();
        Cursor events = activity.getContentResolver().query(
                Uri.parse("content://com.android.calendar/events"), null, null, null, "dtstart");
        while (events.moveToNext()) {
            assertEquals(ReminderManager.eventTitle, events.getString(events.getColumnIndex("title")));
            starts.add(new SimpleDateFormat(pattern, Locale.US).format(events.getLong(events.getColumnIndex("dtstart"))));
        }
        events.close();
        return starts;
    }

    /** 09:00 on the first day from today + offset that is not a Saturday or Sunday. */
    private static String weekdayFrom(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // Moves forward day by day until the date is not a weekend; for example a Saturday with
        // offset 0 gives the following Monday.
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DATE, 1);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 09:00";
    }

    private static long today(int hour, int minute) {
        // Only hour and minute are set, so the seconds and milliseconds are those of the current
        // time.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time.getTimeInMillis();
    }

    /** Waits for the calendar work on the background thread and the callbacks it posts. */
    private static void settle() throws InterruptedException {
        // Each round queues a latch task on ThreadUtils after the pending calendar work, waits up
        // to 10 seconds for it, then idles the main looper. The second round covers work that
        // main-thread callbacks queued during the first idle.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            ThreadUtils.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            idle();
        }
    }

    /**
     * Advances the paused main looper's clock by 500 ms and runs everything that falls due in that
     * time.
     */
    private static void idle() {
        // long enough for the list's item animations to end
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }
}
