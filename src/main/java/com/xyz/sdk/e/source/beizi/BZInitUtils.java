/*
 * Initializes the BeiZi SDK at most once per process through a static flag, then registers BeiZi
 * sources with the shared mediation manager. It returns early when SdkBootstrap reports the BZ
 * class unavailable.
 */
package com.xyz.sdk.e.source.beizi;

import android.content.Context;

import com.beizi.fusion.BeiZis;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;

public class BZInitUtils implements SdkInitializer {

    public static final String BZ = "com.beizi.fusion.BeiZis";
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        if (!SdkBootstrap.isClassAvailable(BZ)) {
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before BeiZis.init runs, so if init throws, later calls still return
        // early and never retry.
        initialized = true;
        BeiZis.init(context, appId);
        IMediationManager mediationManager = MediationManager.getInstance();

        BZSourceRegistry.register(mediationManager);
    }
}
