/*
 * Serializable settings for interval reminders. syncEvents adds the events in the nested reminder
 * list to the system calendar only when isOpen is true and the list is non-empty.
 */
package com.xyz.business.drinkreminder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 间隔提醒
 */
public class IntervalReminderBean implements Serializable {

    private boolean isOpen;   // 是否启用
    private String interval_str;
    private int interval;
    /**
     * The generated interval reminders. Their calendar events are removed by eventTitle, not by
     * the event ids stored on them, so stale ids here do no harm when syncing.
     */
    private List<CalendarReminderBean> calendarReminderList;

    public List<CalendarReminderBean> getCalendarReminderList() {
        return calendarReminderList;
    }

    public void setCalendarReminderList(List<CalendarReminderBean> calendarReminderList) {
        this.calendarReminderList = calendarReminderList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getInterval_str() {
        return interval_str;
    }

    public void setInterval_str(String interval_str) {
        this.interval_str = interval_str;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
