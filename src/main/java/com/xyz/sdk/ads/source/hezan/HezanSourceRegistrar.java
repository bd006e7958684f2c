/*
 * The splash entry is a LoaderFactory rather than an instance, so each create call makes a new
 * HezanSplashLoader. The reward key gets one HezanRewardVideoLoader instance, registered once.
 */
package com.xyz.sdk.ads.source.hezan;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the Hezan reward video source to its key on the platform "hezansdk" and the Hezan splash
 * adapter to the platform name.
 */
public class HezanSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(ReportValidator.buildKey("hezansdk", "reward_video", "reward_video"), new HezanRewardVideoLoader());
        manager.putSplashTableCreator("hezansdk", new LoaderFactory() {
            @Override
            public MediationAdapter create() {
                return new HezanSplashLoader();
            }
        });
    }
}
