/*
 * Reads sizes from the context's Resources, so results follow that context's current
 * configuration. adaptSize uses the width and height getters to stretch a view to the screen.
 */
package com.xyz.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen and status-bar sizes in pixels. A null context gives 0.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // widthPixels comes from the resources' DisplayMetrics, so it swaps with heightPixels when
        // the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the display in pixels, in the current orientation.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar in pixels, or 0 when the system does not report one.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the framework dimension by name; getIdentifier returns 0 when no such resource
        // exists, hence the check below.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * Sizes the view to the full screen width and height of the activity, the same size
     * {@link #getScreenWidth(Context)} and {@link #getScreenHeight(Context)} report. Does nothing
     * when either argument is null.
     */
    public static void adaptSize(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet gets plain ViewGroup.LayoutParams. Existing params
        // are resized in place, keeping their type and any margins.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Setting the params again makes the view request a new layout with the changed size.
        view.setLayoutParams(params);
    }
}
