/*
 * Starts the Sigmob SDK with the given app id and the Sigmob key from IFullCustomParams, then
 * registers the Sigmob sources with the MediationManager instance. A static flag makes only the
 * first call with the SDK present do this work; later calls return at once.
 */
package com.xyz.sdk.e.sigmob;

import android.content.Context;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Starts the Sigmob SDK once per process with the plan's app id and the app's Sigmob key, and
 * registers its sources.
 */
public class SigmobSdkInitializer implements SdkInitializer {

    public static final String SIGMOB = "com.sigmob.windad.WindAds";
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        // Returns quietly when the SDK is not in the build.
        if (!SdkBootstrap.isClassAvailable(SIGMOB)) {
            return;
        }
        if (initialized) {
            return;
        }
        // Set before starting, so later calls return even if startWithOptions throws.
        initialized = true;
        WindAds.sharedAds().startWithOptions(context,
                new WindAdOptions(appId, CM.use(IFullCustomParams.class).getSMBAppKey()));
        SigmobSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
