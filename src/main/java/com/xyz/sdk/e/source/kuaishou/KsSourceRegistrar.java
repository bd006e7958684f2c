/*
 * Registers the Kuaishou loaders with the mediation manager: three native sources under keys from
 * ReportValidator.buildKey, and a splash factory under "kuaishousdk". KsSdkInitializer calls it
 * once the SDK has started.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the Kuaishou sources to keys built from the platform ("kuaishousdk"), ad type and style,
 * and its splash adapter to the platform name.
 */
public class KsSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        // The key here is "kuaishousdk:interstitial:interstitial", and lookups must build the same
        // text to find this loader.
        manager.putNativeSource(ReportValidator.buildKey("kuaishousdk", "interstitial", "interstitial"), new KsInterstitialLoader());
        manager.putNativeSource(ReportValidator.buildKey("kuaishousdk", "interstitial_full_video", "interstitial_fullscreen_video"), new KsFullScreenVideoLoader());
        manager.putNativeSource(ReportValidator.buildKey("kuaishousdk", "reward_video", "reward_video"), new KsRewardVideoLoader());
        // A factory rather than one instance, so each splash request gets a fresh KsSplashLoader
        // with its own cancelled flag.
        manager.putSplashTableCreator("kuaishousdk", new LoaderFactory() {
            @Override
            public MediationAdapter create() {
                return new KsSplashLoader();
            }
        });
    }
}
