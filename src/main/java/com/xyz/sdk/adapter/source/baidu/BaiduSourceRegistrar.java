/*
 * Each call builds new loader instances for express interstitial, full-screen video and reward
 * video, and hands each to the manager under its own key. BaiduSdkInitializer makes this call only
 * on its first run with the SDK present.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the Baidu sources to keys built from the platform "baidusdk", the ad type and the style.
 */
public class BaiduSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(ReportValidator.buildKey("baidusdk", "interstitial", "interstitial"), new ExpressInterstitialLoader());
        manager.putNativeSource(ReportValidator.buildKey("baidusdk", "interstitial_full_video", "interstitial_fullscreen_video"), new FullScreenVideoLoader());
        manager.putNativeSource(ReportValidator.buildKey("baidusdk", "reward_video", "reward_video"), new RewardVideoLoader());
    }
}
