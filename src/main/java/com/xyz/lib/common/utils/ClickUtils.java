/*
 * Keeps one static timestamp shared by the whole app, so a tap on any button within 500 ms of an
 * accepted tap on another button is also refused.
 */
package com.xyz.lib.common.utils;

import android.os.SystemClock;

/**
 * Guards against double taps. It answers "may this click go ahead?": true for a click
 * that comes at least 500 ms after the last accepted one, false for a quicker repeat. Meant to
 * be called on the main thread.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 500L;

    /**
     * Time of the last accepted click, on the elapsed-realtime clock. Starts far enough back that
     * the first click is always accepted.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    private ClickUtils() {
    }

    /**
     * True when the click may go ahead (no accepted click in the last 500 ms), and records it;
     * false for a rapid repeat, which is not recorded.
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click accepted at 10000 ms, a click at 10300 gives 300 < 500 and is
        // refused, while one at 10500 gives 500 and goes ahead. elapsedRealtime ignores wall-clock
        // changes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
