/*
 * Calls a_2.a with the context and app id and registers the Hezan sources. A class-presence check
 * on HEZAN guards this first, then a process-wide flag.
 */
package com.xyz.sdk.ads.source.hezan;

import android.content.Context;

import com.hezan.sdk.a_2;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Starts the Hezan SDK once per process with the plan's app id and registers its sources.
 */
public class HezanSdkInitializer implements SdkInitializer {

    public static final String HEZAN = "com.hezan.sdk.a_2";
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        // Returns quietly when the SDK is not in the build.
        if (!SdkBootstrap.isClassAvailable(HEZAN)) {
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before a_2.a runs, so if that call throws, later calls still return
        // early and nothing is retried.
        initialized = true;
        a_2.a(context, appId);
        HezanSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
