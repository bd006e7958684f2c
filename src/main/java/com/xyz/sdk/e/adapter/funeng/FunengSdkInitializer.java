/*
 * Registers the Funeng sources only when FnSplashAd is present in the build and registration has
 * not yet happened in this process. The flag is set before registerSources runs, so a throw there
 * is not retried.
 */
package com.xyz.sdk.e.adapter.funeng;

import android.content.Context;

import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Registers the Funeng sources once per process when the Funeng SDK is in the build. Its ads load
 * with the ad ids of the plans; the SDK needs no start-up call of its own here.
 */
public class FunengSdkInitializer implements SdkInitializer {

    public static final String SDK_CLASS_NAME = "com.fn.sdk.api.splash.FnSplashAd";
    private static boolean registered = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkBootstrap.isClassAvailable(SDK_CLASS_NAME) || registered) {
            return;
        }
        registered = true;
        FunengSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
