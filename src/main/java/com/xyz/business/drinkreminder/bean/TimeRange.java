/*
 * Serializable start and end of a period, each as hour and minute strings, plus an on/off flag.
 * Nothing here orders the two ends or checks their ranges, so an end earlier than the start is
 * stored as given.
 */
package com.xyz.business.drinkreminder.bean;

import java.io.Serializable;

/**
 * 时间段（开始时分、结束时分）及其开关
 */
public class TimeRange implements Serializable {

    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;
    /**
     * Defaults to false, so a new range is off until setOpen(true) runs.
     */
    private boolean isOpen;

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
