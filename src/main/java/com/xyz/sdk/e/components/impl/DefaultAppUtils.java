/*
 * Reads the app's visible label from its ApplicationInfo through the PackageManager and returns it
 * as a plain String.
 */
package com.xyz.sdk.e.components.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.xyz.sdk.e.utils.IAppUtils;

/**
 * IAppUtils from the app's package information.
 */
public class DefaultAppUtils implements IAppUtils {

    @Override
    public String appName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : info.loadLabel(context.getPackageManager());
        // A missing application info or label gives "" rather than null.
        return label == null ? "" : label.toString();
    }
}
