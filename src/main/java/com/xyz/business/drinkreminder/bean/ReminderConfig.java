/*
 * Serializable root of the drink reminder settings, stored by ReminderCache as one JSON string. It
 * bundles the timed reminder list, the interval reminder and the pause options that
 * ReminderManager.addEvent reads: pause after plan completion, pause after drinking, and the
 * weekend switch. The two time ranges travel with the whole config into
 * ReminderUtil.filterReminders during syncEvents.
 */
package com.xyz.business.drinkreminder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提醒配置
 */
public class ReminderConfig implements Serializable {

    private int version;

    /**
     * 提醒时间配置（保存到系统日历）
     */
    private List<CalendarReminderBean> calendarReminderList;

    /**
     * 间隔提醒（保存到系统日历）
     */
    private IntervalReminderBean intervalReminder;

    /**
     * 是否在任务完成后暂停提醒
     */
    private boolean isPlanCompleteUnRemind; // 任务完成后暂停提醒

    /**
     * Reached through ReminderCache.getRemindTimeRange; addEvent does not read it directly.
     */
    private TimeRange remindTimeRange;

    private TimeRange unRemindTimeRange;

    /**
     * When open, addEvent moves a reminder that falls inside the pause window to the next day.
     */
    private AfterDrinkUnReminder afterDrinkUnReminder; // 饮水后暂停

    /**
     * May be null after loading; ReminderCache.getWeekRange replaces null with a new WeekRange
     * before addEvent reads isOpen().
     */
    private WeekRange weekRange;  // 周六周日停止提醒


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<CalendarReminderBean> getCalendarReminderList() {
        return calendarReminderList;
    }

    public void setCalendarReminderList(List<CalendarReminderBean> calendarReminderList) {
        this.calendarReminderList = calendarReminderList;
    }

    public IntervalReminderBean getIntervalReminder() {
        return intervalReminder;
    }

    public void setIntervalReminder(IntervalReminderBean intervalReminder) {
        this.intervalReminder = intervalReminder;
    }

    public TimeRange getRemindTimeRange() {
        return remindTimeRange;
    }

    public void setRemindTimeRange(TimeRange remindTimeRange) {
        this.remindTimeRange = remindTimeRange;
    }

    public TimeRange getUnRemindTimeRange() {
        return unRemindTimeRange;
    }

    public void setUnRemindTimeRange(TimeRange unRemindTimeRange) {
        this.unRemindTimeRange = unRemindTimeRange;
    }

    public boolean isPlanCompleteUnRemind() {
        return isPlanCompleteUnRemind;
    }

    public void setPlanCompleteUnRemind(boolean planCompleteUnRemind) {
        isPlanCompleteUnRemind = planCompleteUnRemind;
    }

    public AfterDrinkUnReminder getAfterDrinkUnReminder() {
        return afterDrinkUnReminder;
    }

    public void setAfterDrinkUnReminder(AfterDrinkUnReminder afterDrinkUnReminder) {
        this.afterDrinkUnReminder = afterDrinkUnReminder;
    }

    public WeekRange getWeekRange() {
        return weekRange;
    }

    public void setWeekRange(WeekRange weekRange) {
        this.weekRange = weekRange;
    }
}
