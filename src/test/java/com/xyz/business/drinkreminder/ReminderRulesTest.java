/*
 * Exercises ReminderUtil and ReminderCache through their results: the default config, the interval
 * list generateCalendarReminders builds, filterReminders with the remind and quiet ranges switched
 * on in turn, copyEventIds, and a save and reload of the cache. Times are compared as hour:minute
 * strings joined from the beans' own hour and minute text by the helpers at the bottom.
 */
package com.xyz.business.drinkreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.bean.ReminderConfig;
import com.xyz.business.drinkreminder.bean.TimeRange;
import com.xyz.business.drinkreminder.manager.ReminderCache;
import com.xyz.business.drinkreminder.util.ReminderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drink-reminder rules: the default config, interval reminders, the range filters, and the
 * config that the cache keeps across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    @Test
    public void defaultConfigHasThreeClosedRemindersAndClosedRanges() {
        ReminderConfig config = ReminderUtil.createDefaultConfig();
        assertEquals(Arrays.asList("08:00", "09:00", "10:00"), times(config.getCalendarReminderList()));
        for (CalendarReminderBean bean : config.getCalendarReminderList()) {
            assertFalse(bean.isOpen());
        }
        assertEquals(60, config.getIntervalReminder().getInterval());
        assertEquals("1", config.getIntervalReminder().getInterval_str());
        assertRange("09", "00", "22", "00", config.getRemindTimeRange());
        assertRange("12", "00", "14", "00", config.getUnRemindTimeRange());
        assertFalse(config.getRemindTimeRange().isOpen() || config.getUnRemindTimeRange().isOpen()
                || config.getWeekRange().isOpen() || config.isPlanCompleteUnRemind());
        assertEquals(20, config.getAfterDrinkUnReminder().getMintues());
        assertFalse(config.getAfterDrinkUnReminder().isOpen());
    }

    @Test
    public void intervalRemindersCoverTheDayFromMidnightPlusTheInterval() {
        // An interval of 60 gives 1440 / 60 = 24 reminders, the first one interval after midnight.
        // So 1:00 is first, index 22 is 23:00 and 0:00 comes last.
        List<CalendarReminderBean> hourly = ReminderUtil.generateCalendarReminders(60);
        assertEquals(24, hourly.size());
        assertEquals("1:00", time(hourly.get(0)));
        assertEquals("23:00", time(hourly.get(22)));
        assertEquals("0:00", time(hourly.get(23)));
        assertTrue(hourly.get(0).isOpen());

        // 90 minutes gives 1440 / 90 = 16 reminders, 1:30, 3:00, 4:30 and so on up to 0:00.
        List<CalendarReminderBean> every90 = ReminderUtil.generateCalendarReminders(90);
        assertEquals(Arrays.asList("1:30", "3:00", "4:30"), times(every90.subList(0, 3)));
        assertEquals(16, every90.size());
    }

    @Test
    public void filterKeepsOpenRemindersInsideTheRemindRangeAndOutsideTheQuietRange() {
        ReminderConfig config = ReminderUtil.createDefaultConfig();
        List<CalendarReminderBean> hourly = ReminderUtil.generateCalendarReminders(60);
        // Closing one of the 24 leaves 23 open, the count expected while no range is on.
        hourly.get(0).setOpen(false); // 1:00

        // both ranges off: every open reminder stays
        assertEquals(23, ReminderUtil.filterReminders(hourly, config).size());

        // remind 09:00-22:00, ends included
        config.getRemindTimeRange().setOpen(true);
        // 09:00 to 22:00 with both ends kept gives 9:00 through 22:00, which is 14 hourly
        // reminders.
        List<CalendarReminderBean> day = ReminderUtil.filterReminders(hourly, config);
        assertEquals("9:00", time(day.get(0)));
        assertEquals("22:00", time(day.get(day.size() - 1)));
        assertEquals(14, day.size());

        // no reminders 12:00-14:00, ends included
        config.getUnRemindTimeRange().setOpen(true);
        // Taking 12:00, 13:00 and 14:00 out of those 14 leaves 11, so both ends of the quiet range
        // are excluded.
        List<CalendarReminderBean> quiet = ReminderUtil.filterReminders(hourly, config);
        assertEquals(11, quiet.size());
        assertFalse(times(quiet).contains("12:00") || times(quiet).contains("13:00") || times(quiet).contains("14:00"));
        assertTrue(times(quiet).contains("11:00") && times(quiet).contains("15:00"));
    }

    @Test
    public void filterHandlesRangesPastMidnightAndGivesNullWhenNothingIsLeft() {
        ReminderConfig config = ReminderUtil.createDefaultConfig();
        List<CalendarReminderBean> hourly = ReminderUtil.generateCalendarReminders(60);

        TimeRange night = config.getRemindTimeRange();
        // An end hour below the start wraps past midnight. 22 to 02 keeps 22:00, 23:00, 0:00, 1:00
        // and 2:00, and the result keeps the input's order, so 1:00 and 2:00 come first.
        night.setStartHour("22");
        night.setEndHour("02");
        night.setOpen(true);
        assertEquals(Arrays.asList("1:00", "2:00", "22:00", "23:00", "0:00"),
                times(ReminderUtil.filterReminders(hourly, config)));

        TimeRange quiet = config.getUnRemindTimeRange();
        // Quiet hours 21 to 03 cover every hour the remind range allows, so nothing is left and
        // the result is null, not an empty list.
        quiet.setStartHour("21");
        quiet.setEndHour("03");
        quiet.setOpen(true);
        assertNull(ReminderUtil.filterReminders(hourly, config));

        // The default list (08:00 to 10:00, all closed) and an empty list also leave nothing, and
        // give null too.
        assertNull(ReminderUtil.filterReminders(ReminderUtil.createDefaultConfig().getCalendarReminderList(), config));
        assertNull(ReminderUtil.filterReminders(new ArrayList<CalendarReminderBean>(), config));
    }

    @Test
    public void eventIdsFollowTheirTimeIntoANewList() {
        List<CalendarReminderBean> old = ReminderUtil.generateCalendarReminders(60);
        old.get(8).setEventId("42"); // 9:00
        List<CalendarReminderBean> fresh = ReminderUtil.generateCalendarReminders(60);
        // Ids follow the time, so 9:00 gets 42 while 10:00 at index 9 had none and stays null.
        ReminderUtil.copyEventIds(old, fresh);
        assertEquals("42", fresh.get(8).getEventId());
        assertNull(fresh.get(9).getEventId());
    }

    @Test
    public void cacheKeepsTheConfigAcrossARestart() {
        // Building a second ReminderCache after save plays the part of a restart; each setting
        // changed here is checked next to one left at its default.
        ReminderCache cache = new ReminderCache();
        cache.getCalendarReminderList().get(1).setOpen(true);
        cache.getRemindTimeRange().setOpen(true);
        cache.getWeekRange().setOpen(true);
        cache.setPlanCompleteUnRemind(true);
        // A 120-minute interval gives 1440 / 120 = 12 reminders, the size checked after the
        // reload.
        cache.getIntervalReminder().setCalendarReminderList(ReminderUtil.generateCalendarReminders(120));
        cache.save();

        ReminderCache restarted = new ReminderCache();
        assertTrue(restarted.getCalendarReminderList().get(1).isOpen());
        assertFalse(restarted.getCalendarReminderList().get(0).isOpen());
        assertTrue(restarted.getRemindTimeRange().isOpen());
        assertFalse(restarted.getUnRemindTimeRange().isOpen());
        assertTrue(restarted.getWeekRange().isOpen());
        assertTrue(restarted.isPlanCompleteUnRemind());
        assertEquals(12, restarted.getIntervalReminder().getCalendarReminderList().size());
    }

    /**
     * Compares all four parts in one assertion, in start hour, start minute, end hour, end minute
     * order.
     */
    private static void assertRange(String sh, String sm, String eh, String em, TimeRange range) {
        assertEquals(Arrays.asList(sh, sm, eh, em),
                Arrays.asList(range.getStartHour(), range.getStartMinute(), range.getEndHour(), range.getEndMinute()));
    }

    /**
     * Joins the text as given, so hour "9" and minute "00" give 9:00.
     */
    private static String time(CalendarReminderBean bean) {
        return bean.getHour() + ":" + bean.getMinute();
    }

    private static List<String> times(List<CalendarReminderBean> beans) {
        List<String> result = new ArrayList<>();
        for (CalendarReminderBean bean : beans) {
            result.add(time(bean));
        }
        return result;
    }
}
