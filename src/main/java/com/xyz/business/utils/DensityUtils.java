/*
 * Converts dp to pixels with the system Resources' display density, and the int results are
 * rounded to the nearest pixel. For example, at density 2.75, 10 dp gives 27.5, which rounds to
 * 28.
 */
package com.xyz.business.utils;

import android.content.res.Resources;

/**
 * dp to pixels with the screen's density. It needs no Context, so that static fields can use it
 * while their class loads.
 */
public class DensityUtils {

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        return Math.round(dpToPxFloat(dp));
    }

    public static float dpToPxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
