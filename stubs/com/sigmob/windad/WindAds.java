/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad;

import android.content.Context;

/**
 * The SDK's entry: start once with the app id and key; loads before it fail.
 */
public class WindAds {

    private static final WindAds SHARED = new WindAds();
    private volatile WindAdOptions options;

    public static WindAds sharedAds() {
        return SHARED;
    }

    /** Starts the SDK; false (and not started) without an app id. */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        if (context == null || options == null || options.getAppId() == null || options.getAppId().isEmpty()) {
            return false;
        }
        this.options = options;
        return true;
    }

    /** The error of a load for the placement, or null when it can be served. */
    public static WindAdError refusal(String placementId) {
        if (SHARED.options == null) {
            return new WindAdError(600100, "sdk not started");
        }
        if (placementId == null || placementId.trim().isEmpty()) {
            return new WindAdError(600101, "placement id is empty");
        }
        return null;
    }
}
