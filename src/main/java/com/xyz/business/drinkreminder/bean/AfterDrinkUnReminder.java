/*
 * Serializable setting for pausing reminders after a drink: an on/off switch plus a minute count.
 */
package com.xyz.business.drinkreminder.bean;

import java.io.Serializable;

public class AfterDrinkUnReminder implements Serializable {
    private boolean isOpen;
    /**
     * Pause length in minutes; addEvent multiplies it by 60000L to get the window in milliseconds.
     */
    private int mintues;

    public int getMintues() {
        return mintues;
    }

    public void setMintues(int mintues) {
        this.mintues = mintues;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
