/*
 * Starts the SDK once when its class is present on the classpath, then registers its ad sources
 * with the mediation manager.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTVfSdk;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

public class CSJInitUtils implements SdkInitializer {

    public static final String CSJ = "com.bykv.vk.openvk.TTVfSdk";
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkBootstrap.isClassAvailable(CSJ)) return;
        if (initialized) return;
        // The flag is set before the asynchronous init, so repeat calls are skipped; the fail
        // callback clears it so a later initSdk can retry. Sources are registered at once, without
        // waiting for success.
        initialized = true;
        CSJSdkManager.init(context, appId, "", new TTVfSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {
                initialized = false;
            }
        });
        CSJSourceRegistrar.registerNativeSources(MediationManager.getInstance());
    }
}
