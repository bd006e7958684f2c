/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import android.content.Context;

/**
 * The SDK's entry: init once with the app id, then getLoadManager for every load.
 */
public class KsAdSDK {

    private static volatile String appId;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Starts the SDK; false (and not started) without an app id. */
    public static boolean init(Context context, SdkConfig config) {
        // Only the app id of the config is kept in this stub, while the real SDK also applies the
        // config's other settings.
        if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
            return false;
        }
        appId = config.appId;
        return true;
    }

    static boolean isStarted() {
        return appId != null;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
