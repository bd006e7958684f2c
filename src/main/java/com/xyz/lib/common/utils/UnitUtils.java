/*
 * Converts density-independent sizes using the given context's density, or the system's.
 */
package com.xyz.lib.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversion with a context's display density.
 */
public class UnitUtils {

    private UnitUtils() {
    }

    /**
     * dp to whole pixels, rounded. A null context uses the system density.
     */
    public static int dp2px(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Example: 10 dp at density 2.75 is 27.5, which rounds up to 28 px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
