/*
 * Lets SDK code query the app's foreground state and subscribe to activity destruction without
 * holding activities itself. ActivityLifecycleTracker implements it and is what CoreInitializer
 * and FJAdSdk register in CM.
 */
package com.xyz.sdk.e.common;

import android.app.Activity;

/**
 * The app's activities as the SDK sees them (CM component).
 */
public interface IActivityLifecycleObservable {

    /**
     * The most recently resumed activity that is not destroyed yet, or null.
     */
    Activity topActivity();

    /**
     * True when an activity of the app is started (visible).
     */
    boolean isMainAppForeground();

    /**
     * True when an activity of the app is resumed (in front and interactive).
     */
    boolean isAppForeground();

    /**
     * True when the app last came to the front from the background rather than by a cold start.
     */
    boolean isMainAppResumeFromBackground();

    /**
     * The tracker ignores null and any callback already added.
     */
    void addActivityLifecycleCallback(ActivityLifecycleCallback callback);

    void removeActivityLifecycleCallback(ActivityLifecycleCallback callback);
}
