/*
 * Plain Serializable state with no logic. Hour and minute stay strings, so any padding or range
 * check is left to the code that fills them.
 */
package com.xyz.business.drinkreminder.bean;

import java.io.Serializable;

/**
 * 一个提醒时间点：时、分、是否启用，以及它在系统日历中的事件 id
 */
public class CalendarReminderBean implements Serializable {

    private String hour;
    private String minute;
    private boolean isOpen;
    /**
     * Null until a calendar event id is stored through setEventId.
     */
    private String eventId;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
