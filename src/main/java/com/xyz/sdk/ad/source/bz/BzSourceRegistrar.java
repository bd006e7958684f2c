/*
 * Each call creates new loader instances and passes them to the manager, one per key.
 * BzSdkInitializer makes this call after the Beizi SDK has been started.
 */
package com.xyz.sdk.ad.source.bz;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.ad.source.bz.fullscreen.BeiziFullScreenLoader;
import com.xyz.sdk.ad.source.bz.interstitial.BeiziInterstitialLoader;
import com.xyz.sdk.ad.source.bz.nativead.BeiziNativeLoader;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the second set of Beizi sources (interstitial, full-screen video, native feed) to keys
 * built from their platform ("bzsdk"), ad type and style.
 */
public class BzSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        // Only the ad-type and style strings differ between the three keys, and the interstitial
        // uses the same string for both.
        manager.putNativeSource(ReportValidator.buildKey("bzsdk", "interstitial", "interstitial"), new BeiziInterstitialLoader());
        manager.putNativeSource(ReportValidator.buildKey("bzsdk", "interstitial_full_video", "interstitial_fullscreen_video"), new BeiziFullScreenLoader());
        manager.putNativeSource(ReportValidator.buildKey("bzsdk", "feed", "feed"), new BeiziNativeLoader());
    }
}
