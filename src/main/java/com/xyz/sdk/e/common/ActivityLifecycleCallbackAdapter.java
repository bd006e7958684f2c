/*
 * Its single method has an empty body, so an instance registered as it is hears events and ignores
 * them.
 */
package com.xyz.sdk.e.common;

import android.app.Activity;

/**
 * An ActivityLifecycleCallback that does nothing; subclasses override what they need.
 */
public class ActivityLifecycleCallbackAdapter implements ActivityLifecycleCallback {

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
