/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo;

import android.app.Application;

/**
 * The SDK's entry: init once with the app id and secret; loads before it fail.
 */
public class ULinkSdk {

    private static volatile Application application;

    public static void init(Application application, String appId, String secretKey, boolean debug) {
        if (application != null && appId != null && !appId.isEmpty()) {
            ULinkSdk.application = application;
        }
    }

    /** The error of a load for the slot, or null when it can be served. */
    public static Exception refusal(AdvertParam param) {
        if (application == null) {
            return new IllegalStateException("sdk not initialised");
        }
        if (param == null || param.getSlotId() == null || param.getSlotId().trim().isEmpty()) {
            return new IllegalArgumentException("slot id is empty");
        }
        return null;
    }
}
