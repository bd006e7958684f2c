/*
 * Component interface for small Android helpers; FullVideoInterstitialMaterial calls
 * isActivityAlive before showing, so a finishing or destroyed activity gets no video.
 */
package com.xyz.sdk.e.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Small Android helpers of the SDK (CM component).
 */
public interface IUtils {

    /**
     * False for null, a finishing or a destroyed activity.
     */
    boolean isActivityAlive(Activity activity);

    int getColor(Context context, int colorRes);
}
