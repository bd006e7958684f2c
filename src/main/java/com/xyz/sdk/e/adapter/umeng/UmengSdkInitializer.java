/*
 * Registers the Umeng sources only when UMUnionSdk is present in the build and they are not yet
 * registered in this process. The flag is set before registerSources runs, so at most one
 * registration is tried per process.
 */
package com.xyz.sdk.e.adapter.umeng;

import android.content.Context;

import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Registers the Umeng sources once per process when the Umeng Union SDK is in the build. The SDK
 * itself is started by MediationManager.init0 (UMUnionSdk.init).
 */
public class UmengSdkInitializer implements SdkInitializer {

    public static final String SDK_CLASS_NAME = "com.umeng.union.UMUnionSdk";
    private static boolean registered = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkBootstrap.isClassAvailable(SDK_CLASS_NAME) || registered) {
            return;
        }
        registered = true;
        UmengSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
