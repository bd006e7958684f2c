/*
 * Tells whether an Activity can still be used, and reads colors through the context API on Android
 * 6.0 and later and through the resources API before that.
 */
package com.xyz.sdk.e.components.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.xyz.sdk.e.utils.IUtils;

/**
 * IUtils as registered by CoreInitializer.
 */
public class DefaultUtils implements IUtils {

    @Override
    public boolean isActivityAlive(Activity activity) {
        // Null, finishing and destroyed activities all count as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getColor(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }
}
