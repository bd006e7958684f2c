/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.content.Context;

/**
 * Entry point of the SDK: start-up and the manager that makes ad loaders. No network is used;
 * start-up always succeeds for a non-null context.
 */
public class TTVfSdk {

    /** Error code of a start-up without a context. */
    public static final int ERROR_NO_CONTEXT = 4000;
    /** The price (ECPM) every stand-in ad reports under "price" in its media extra info. */
    public static final int STAND_IN_PRICE = 100;

    private static final TTVfManager MANAGER = new TTVfManager();
    private static volatile boolean initSuccess;
    private static volatile String appId;
    private static volatile Context appContext;

    private TTVfSdk() {
    }

    /** Start-up result. Called on the main thread. */
    public interface InitCallback {
        /** Start-up finished. */
        void success();

        /** Start-up failed with a code and message. */
        void fail(int code, String message);
    }

    /**
     * Starts the SDK. The callback is told on the main thread: success for any context, or
     * fail(ERROR_NO_CONTEXT, …) when context is null. A repeated call answers again.
     */
    public static void init(Context context, String appId, final InitCallback callback) {
        if (context == null) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.fail(ERROR_NO_CONTEXT, "context is null");
                    }
                }
            });
            return;
        }
        // Start-up here only stores the application context and app id and always succeeds; the
        // real SDK's start-up sets up its ad service and can report fail for more than a missing
        // context.
        TTVfSdk.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TTVfSdk.appId = appId;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                initSuccess = true;
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /** Whether a start-up has succeeded. */
    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** App id given to the last start-up, or null. */
    public static String getAppId() {
        return appId;
    }

    /** Context given to the last start-up (its application context), or null. */
    public static Context getContext() {
        return appContext;
    }

    /** The manager that makes ad loaders. Usable before start-up has finished. */
    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}
