/*
 * Converts between dp and pixels with the context's display density, using 1 when the reported
 * density is not positive.
 */
package com.xyz.sdk.e.components.impl;

import android.content.Context;

import com.xyz.sdk.e.utils.IDensityUtils;

/**
 * IDensityUtils with the display density of the context.
 */
public class DefaultDensityUtils implements IDensityUtils {

    @Override
    public int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10.5 dp at density 1.5 is 15.75, returned as 16.
        return Math.round(dp * density(context));
    }

    @Override
    public float px2dp(Context context, float px) {
        return px / density(context);
    }

    private static float density(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return density > 0 ? density : 1f;
    }
}
