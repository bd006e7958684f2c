/*
 * Tracks started and resumed activity counts, the last resumed activity, and whether the app came
 * back from the background, all from the Application's lifecycle events. State changes and queries
 * synchronize on the tracker, while destroyed listeners sit in a copy-on-write list and are told
 * outside that lock. install makes and registers one instance, so no event is counted twice.
 */
package com.xyz.sdk.e.components.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IActivityLifecycleObservable fed by the Application's activity lifecycle callbacks. One tracker
 * per process, installed on the Application by FJAdSdk.preInit or CoreInitializer.init; activities
 * started before that are only seen from their next lifecycle step.
 */
public class ActivityLifecycleTracker implements IActivityLifecycleObservable, Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleTracker instance;

    private final List<ActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak, so the tracker never keeps an activity alive, and topActivity may return null once
     * that activity is collected.
     */
    private WeakReference<Activity> top = new WeakReference<>(null);
    private int startedCount;
    private int resumedCount;
    private boolean everStarted;
    private boolean wentToBackground;
    private boolean resumedFromBackground;

    private ActivityLifecycleTracker() {
    }

    /**
     * The tracker of the process, registered on the Application the first time.
     */
    public static synchronized ActivityLifecycleTracker install(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public synchronized Activity topActivity() {
        return top.get();
    }

    @Override
    public synchronized boolean isMainAppForeground() {
        return startedCount > 0;
    }

    @Override
    public synchronized boolean isAppForeground() {
        return resumedCount > 0;
    }

    @Override
    public synchronized boolean isMainAppResumeFromBackground() {
        return resumedFromBackground;
    }

    @Override
    public void addActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeActivityLifecycleCallback(ActivityLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Example: on a cold start, A starts from 0 with everStarted false, giving false. After
        // the home button, A stops, the count is 0 and wentToBackground is true. On return, A
        // starts from 0, giving true. Going from A to B starts B before A stops, so the count goes
        // 1, 2, 1 and nothing is recomputed.
        if (startedCount == 0) {
            // Back in front after every activity had stopped, or the first start of the process.
            resumedFromBackground = everStarted && wentToBackground;
            everStarted = true;
        }
        startedCount++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumedCount++;
        // Only resume sets the top and pause leaves it, so a paused activity stays on top until
        // another resumes or it is destroyed.
        top = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Clamped at 0, since an activity resumed before install can still report a pause that was
        // never counted.
        resumedCount = Math.max(0, resumedCount - 1);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            // Never cleared, so after the first trip to the background every later start from 0
            // counts as a resume from background.
            wentToBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            // Compared by identity, so destroying any other activity leaves the top unchanged.
            if (top.get() == activity) {
                top = new WeakReference<>(null);
            }
        }
        // Callbacks may remove themselves while they are told; the list is copied on write.
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
