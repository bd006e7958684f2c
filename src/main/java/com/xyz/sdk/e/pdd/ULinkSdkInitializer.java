/*
 * Initializes the ad SDK once and then registers its feed and splash sources with the mediation
 * manager. It does nothing when the SDK class is not on the classpath.
 */
package com.xyz.sdk.e.pdd;

import android.app.Application;
import android.content.Context;

import com.xunmeng.amiibo.ULinkSdk;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

public class ULinkSdkInitializer implements SdkInitializer {

    /**
     * Static, so a second initSdk call from any instance returns early.
     */
    private static boolean initialized = false;

    public static final String ULINK_SDK_CLASS_NAME = "com.xunmeng.amiibo.ULinkSdk";

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkBootstrap.isClassAvailable(ULINK_SDK_CLASS_NAME)) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        String pddSecretKey = CM.use(IFullCustomParams.class).getPDDSecretKey();
        // The context must be an Application, or the cast throws.
        ULinkSdk.init((Application) context, appId, pddSecretKey, true);
        NativeSourceRegistrar.registerSources(MediationManager.getInstance());
    }

}
