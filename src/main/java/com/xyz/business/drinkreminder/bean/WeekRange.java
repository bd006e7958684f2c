/*
 * A single Serializable flag that defaults to false, so a new instance leaves the weekend switch
 * off.
 */
package com.xyz.business.drinkreminder.bean;

import java.io.Serializable;

/**
 * 周六周日停止提醒的开关
 */
public class WeekRange implements Serializable {

    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
