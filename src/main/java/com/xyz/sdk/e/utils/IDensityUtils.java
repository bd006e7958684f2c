/*
 * Component interface for converting between dp and pixels with the display density; dp2px returns
 * whole pixels while px2dp returns a float.
 */
package com.xyz.sdk.e.utils;

import android.content.Context;

/**
 * dp/px conversion with the display density (CM component).
 */
public interface IDensityUtils {

    /**
     * Rounded to the nearest pixel.
     */
    int dp2px(Context context, float dp);

    float px2dp(Context context, float px);
}
