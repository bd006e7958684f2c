/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

import android.content.Context;

/**
 * The SDK's entry: a(context, appId) starts it; a() is the SDK, whose b() loads ads.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private final k_2 loader = new k_2();
    private volatile Context context;
    private volatile String appId;

    /** Starts the SDK with the app's context and app id. */
    public static void a(Context context, String appId) {
        if (context != null && appId != null && !appId.isEmpty()) {
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.appId = appId;
        }
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** The ad loader. */
    public k_2 b() {
        return loader;
    }

    /** The context given at start, or null before it. */
    Context context() {
        return context;
    }

    boolean started() {
        return appId != null;
    }
}
