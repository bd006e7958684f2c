/*
 * Starts the Kuaishou SDK with the given app id and registers its material sources with the
 * MediationManager, at most once per process. Later calls, and builds without the SDK class,
 * return without doing anything.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Starts the Kuaishou SDK once per process with the plan's app id and registers its sources.
 */
public class KsSdkInitializer implements SdkInitializer {

    /**
     * The class name is checked by SdkBootstrap.isClassAvailable before any KsAdSDK use, so the
     * KsAdSDK lines below run only when the class is present.
     */
    public static final String KS = "com.kwad.sdk.api.KsAdSDK";
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        // Returns quietly when the SDK is not in the build.
        if (!SdkBootstrap.isClassAvailable(KS)) {
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before init, so a later call returns at the check above even if init or
        // registration throws.
        initialized = true;
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).build());
        KsSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
