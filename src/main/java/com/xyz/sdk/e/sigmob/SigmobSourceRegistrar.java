/*
 * Called by SigmobSdkInitializer right after the SDK starts; it hands the manager a new
 * RewardedVideoLoader for the reward video key and a new SplashLoaderFactory for splash.
 */
package com.xyz.sdk.e.sigmob;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the Sigmob reward video source to its key on the platform "sigmobsdk" and the Sigmob
 * splash factory to the platform name.
 */
public class SigmobSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(ReportValidator.buildKey("sigmobsdk", "reward_video", "reward_video"), new RewardedVideoLoader());
        manager.putSplashTableCreator("sigmobsdk", new SplashLoaderFactory());
    }
}
