/*
 * Writes analytics events to the debug log, each as one comma-joined line.
 */
package com.xyz.business.analytics.event;

import android.text.TextUtils;
import android.util.Log;

/**
 * Analytics events: an event id, then the optional entry or page type, value and action fields.
 * Fire and forget; the events go to the log.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void track(String... fields) {
        Log.d(TAG, TextUtils.join(",", fields));
    }

    public static void trackClick(String eventId) {
        // trackClick("e1") logs e1,click; trackShow logs the same line with show.
        track(eventId, "click");
    }

    public static void trackShow(String eventId) {
        track(eventId, "show");
    }
}
