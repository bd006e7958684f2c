/*
 * The class-name check runs before the static flag, so builds without the Baidu SDK return at
 * once. On the first call with the SDK present, the flag is set and the Baidu loaders are
 * registered with the shared mediation manager.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.content.Context;

import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Registers the Baidu sources once per process when the Baidu SDK is in the build. Its ads load
 * with the placement ids of the plans; the SDK needs no start-up call of its own here.
 */
public class BaiduSdkInitializer implements SdkInitializer {

    public static final String SDK_CLASS_NAME = "com.baidu.mobads.sdk.api.RewardVideoAd";
    private static boolean registered = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkBootstrap.isClassAvailable(SDK_CLASS_NAME) || registered) {
            return;
        }
        registered = true;
        BaiduSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
