/*
 * Keeps one shared log context per process.
 */
package com.xm.xmlog;

/**
 * The app's log context: how the app was woken this time (a deep link's source), which later log
 * lines carry.
 */
public class XMLogManager {
    private static final XMLogManager INSTANCE = new XMLogManager();
    private String wakeWay = "";

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    public void setWakeWay(String wakeWay) {
        // A null wake way is stored as an empty string, so the field never holds null.
        this.wakeWay = wakeWay == null ? "" : wakeWay;
    }
}
