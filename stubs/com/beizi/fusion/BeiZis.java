/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.content.Context;

/**
 * The SDK's entry: init once with the app id; loads before it fail.
 */
public class BeiZis {

    /** Code of onAdFailed when the SDK was not started or the placement id is blank. */
    static final int ERROR_NOT_READY = 10001;

    private static volatile String appId;

    public static void init(Context context, String appId) {
        if (context != null && appId != null && !appId.isEmpty()) {
            BeiZis.appId = appId;
        }
    }

    /** True when the SDK is started and the placement id is not blank. */
    static boolean canServe(String placementId) {
        return appId != null && placementId != null && placementId.trim().length() > 0;
    }
}
