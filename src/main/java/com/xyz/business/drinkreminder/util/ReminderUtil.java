/*
 * Builds and filters the drink-reminder data. createDefaultConfig assembles a first-run
 * ReminderConfig, and generateCalendarReminders turns an interval in minutes into a day's worth of
 * reminder times. filterReminders narrows a reminder list by its open flags, then by the remind
 * time range, then by the no-remind time range. copyEventIds carries event ids from an old list to
 * a new one by matching times. Times are kept as hour and minute strings and compared either as
 * text or as HHmm integers.
 */
package com.xyz.business.drinkreminder.util;

import android.text.TextUtils;

import com.xyz.business.drinkreminder.bean.AfterDrinkUnReminder;
import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.bean.IntervalReminderBean;
import com.xyz.business.drinkreminder.bean.ReminderConfig;
import com.xyz.business.drinkreminder.bean.TimeRange;
import com.xyz.business.drinkreminder.bean.WeekRange;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderUtil {

    public static ReminderConfig createDefaultConfig() {
        ReminderConfig config = new ReminderConfig();
        config.setVersion(0);
        config.setCalendarReminderList(createDefaultCalendarReminders());

        IntervalReminderBean interval = new IntervalReminderBean();
        // Interval 60 and interval_str "1" express the same value in minutes and hours, matching
        // the hours times 60 conversion in CalendarReminderPresenter.editInterval.
        interval.setInterval(60); // 默认60分钟
        interval.setInterval_str("1");  // 默认1小时
        config.setIntervalReminder(interval);

        TimeRange remindTimeRange = new TimeRange();
        // As HHmm integers in filterReminders, these defaults become 900 to 2200 for the remind
        // range and 1200 to 1400 for the no-remind range.
        remindTimeRange.setStartHour("09");
        remindTimeRange.setStartMinute("00");
        remindTimeRange.setEndHour("22");
        remindTimeRange.setEndMinute("00");
        config.setRemindTimeRange(remindTimeRange);

        TimeRange unRemindTimeRange = new TimeRange();
        unRemindTimeRange.setStartHour("12");
        unRemindTimeRange.setStartMinute("00");
        unRemindTimeRange.setEndHour("14");
        unRemindTimeRange.setEndMinute("00");
        config.setUnRemindTimeRange(unRemindTimeRange);

        // The week range is left at the class's own defaults.
        WeekRange weekRange = new WeekRange();
        config.setWeekRange(weekRange);

        AfterDrinkUnReminder afterDrinkUnReminder = new AfterDrinkUnReminder();
        afterDrinkUnReminder.setMintues(20);
        config.setAfterDrinkUnReminder(afterDrinkUnReminder);

        return config;
    }

    /**
     * 创建每日默认提醒，8:00,9:00,10:00
     */
    private static List<CalendarReminderBean> createDefaultCalendarReminders() {
        List<CalendarReminderBean> calendarReminderBeans = new ArrayList<>();
        CalendarReminderBean oneBean = new CalendarReminderBean();
        oneBean.setHour("08");
        oneBean.setMinute("00");
        calendarReminderBeans.add(oneBean);
        CalendarReminderBean secondBean = new CalendarReminderBean();
        secondBean.setHour("09");
        secondBean.setMinute("00");
        calendarReminderBeans.add(secondBean);
        CalendarReminderBean threeBean = new CalendarReminderBean();
        threeBean.setHour("10");
        threeBean.setMinute("00");
        calendarReminderBeans.add(threeBean);
        return calendarReminderBeans;
    }

    /**
     * 根据间隔时长（分钟）从当天0点起换算所有日历提醒
     */
    public static List<CalendarReminderBean> generateCalendarReminders(int interval) {
        // Starts at 00:00:00 today and adds the interval before building each bean, so the first
        // reminder is at midnight plus one interval. The day test runs before the add, so the last
        // bean is the first time past midnight: with 60 the beans run 1:00 to 23:00 and then 0:00,
        // 24 in all. The interval must be positive for the loop to reach the next day.
        List<CalendarReminderBean> beans = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        while (DateUtils.isToday(calendar.getTimeInMillis())) {
            calendar.add(Calendar.MINUTE, interval);

            CalendarReminderBean bean = new CalendarReminderBean();
            // The hour is not padded ("9") while the minute is ("05"), so these strings differ
            // from padded defaults such as "09"; as HHmm integers they still compare by value,
            // with "9" plus "05" giving 905.
            bean.setHour(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
            int min = calendar.get(Calendar.MINUTE);
            bean.setMinute(min < 10 ? ("0" + min) : ("" + min));
            bean.setOpen(true);

            beans.add(bean);
        }

        return beans;
    }

    /**
     * 定时提醒过滤，得到精确的提醒列表
     */
    public static List<CalendarReminderBean> filterReminders(List<CalendarReminderBean> calendar, ReminderConfig config) {
        // Returns null, not an empty list, whenever the input or any filtering stage ends up
        // empty.
        if (calendar == null || calendar.isEmpty()) {
            return null;
        }

        // 去除不可用的提醒时间点
        List<CalendarReminderBean> temp = new ArrayList<>();
        for (CalendarReminderBean bean : calendar) {
            if (bean.isOpen()) {
                temp.add(bean);
            }
        }

        if (temp.isEmpty()) {
            return null;
        }

        // 提醒时间段
        List<CalendarReminderBean> result = new ArrayList<>();
        TimeRange remindTimeRange = config.getRemindTimeRange();

        // With the remind range off, every open reminder passes this stage unchanged.
        if (!remindTimeRange.isOpen()) {
            result = temp;
        } else {
            // Hour and minute strings are joined and then parsed, so 09:00 becomes 900 and 22:00
            // becomes 2200.
            int startTime = StringUtils.toInt(remindTimeRange.getStartHour() + remindTimeRange.getStartMinute());
            int endTime = StringUtils.toInt(remindTimeRange.getEndHour() + remindTimeRange.getEndMinute());

            for (CalendarReminderBean bean : temp) {
                String hour = bean.getHour();
                String min = bean.getMinute();
                int time = StringUtils.toInt(hour + min);

                // When start is below end, the range lies within one day and both ends are
                // included; otherwise it crosses midnight, so 22:00 to 06:00 keeps times at or
                // above 2200 or at or below 600. Equal ends fall into the second case and keep
                // every time.
                if (startTime < endTime) {
                    if (time >= startTime && time <= endTime) {
                        result.add(bean);
                    }
                } else {
                    if (time >= startTime || time <= endTime) {
                        result.add(bean);
                    }
                }
            }

            if (result.isEmpty()) {
                return null;
            }
        }

        // 去除不提醒时间段
        List<CalendarReminderBean> unreminded = new ArrayList<>();
        TimeRange unRemindTimeRange = config.getUnRemindTimeRange();
        // With the no-remind range off, the remind-stage result is returned as it is.
        if (!unRemindTimeRange.isOpen()) {
            return result;
        } else {
            int startTime = StringUtils.toInt(unRemindTimeRange.getStartHour() + unRemindTimeRange.getStartMinute());
            int endTime = StringUtils.toInt(unRemindTimeRange.getEndHour() + unRemindTimeRange.getEndMinute());

            for (CalendarReminderBean bean : result) {
                String hour = bean.getHour();
                String min = bean.getMinute();
                int time = StringUtils.toInt(hour + min);

                if (startTime < endTime) {
                    // Same-day range: times inside it, ends included, are dropped, so with 12:00
                    // to 14:00 both 1200 and 1400 are dropped and 1500 stays.
                    if (time <= endTime && time >= startTime) {
                        // 落在此时间段内，不提醒
                    } else {
                        unreminded.add(bean);
                    }
                } else {
                    // Range across midnight: only times strictly between end and start are kept,
                    // so 23:00 to 07:00 keeps 800 but drops 700 and 2300; equal ends keep nothing.
                    if (time > endTime && time < startTime) {
                        unreminded.add(bean);
                    }
                }
            }

            if (unreminded.isEmpty()) {
                return null;
            }
        }

        return unreminded;
    }

    /**
     * For each old bean, the first new bean with the same hour and minute text receives its event
     * id. Matching is on exact text, so "9" and "09" do not match, and new beans with no match are
     * left untouched.
     */
    public static void copyEventIds(List<CalendarReminderBean> old, List<CalendarReminderBean> new1) {
        for (CalendarReminderBean oldBean : old) {
            for (CalendarReminderBean ne : new1) {
                if (TextUtils.equals(oldBean.getHour(), ne.getHour())
                        && TextUtils.equals(oldBean.getMinute(), ne.getMinute())) {
                    ne.setEventId(oldBean.getEventId());
                    break;
                }
            }
        }
    }

}
