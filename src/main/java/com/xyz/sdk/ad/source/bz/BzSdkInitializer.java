/*
 * Checks for the Beizi class by name first, so builds without the SDK skip everything. A static
 * flag then makes the init and the source registration happen only on the first call.
 */
package com.xyz.sdk.ad.source.bz;

import android.content.Context;

import com.beizi.fusion.BeiZis;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

/**
 * Starts the Beizi SDK once per process for the "bzsdk" plans and registers their sources.
 */
public class BzSdkInitializer implements SdkInitializer {

    public static final String BZ = "com.beizi.fusion.BeiZis";
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        // Returns quietly when the SDK is not in the build.
        if (!SdkBootstrap.isClassAvailable(BZ)) {
            return;
        }
        if (initialized) {
            return;
        }
        // Set before BeiZis.init, so a later call never retries, even if init throws.
        initialized = true;
        BeiZis.init(context, appId);
        BzSourceRegistrar.registerSources(MediationManager.getInstance());
    }
}
