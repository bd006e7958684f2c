/*
 * Only destruction is reported; ActivityLifecycleTracker calls this after clearing a matching top
 * activity.
 */
package com.xyz.sdk.e.common;

import android.app.Activity;

/**
 * Hears the app's activities through IActivityLifecycleObservable.
 */
public interface ActivityLifecycleCallback {

    void onActivityDestroyed(Activity activity);
}
