/*
 * Registers one shared loader instance per Funeng ad type under its platform, type and style key.
 * The splash is the only entry given a factory, a SplashAdapterFactory under the bare platform
 * name. Loader classes with the same simple names exist in other packages, so the imports decide
 * which ones run here.
 */
package com.xyz.sdk.e.adapter.funeng;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.j.d.banner.BannerLoader;
import com.xyz.sdk.e.j.d.flow.FlowLoader;
import com.xyz.sdk.e.utils.ReportValidator;
import com.xyz.sdk.interstitial.InterstitialLoader;
import com.xyz.sdk.rewardvideo.RewardVideoLoader;
import com.xyz.sdk.splash.SplashAdapterFactory;

/**
 * Binds the Funeng sources to keys built from the platform "funengsdk", the ad type and the style;
 * the splash by the platform name. Its feed ads are rendered by the SDK (type 7), so they serve the
 * template style.
 */
public class FunengSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putSplashTableCreator("funengsdk", new SplashAdapterFactory());
        manager.putNativeSource(ReportValidator.buildKey("funengsdk", "interstitial", "interstitial"), new InterstitialLoader());
        manager.putNativeSource(ReportValidator.buildKey("funengsdk", "reward_video", "reward_video"), new RewardVideoLoader());
        manager.putNativeSource(ReportValidator.buildKey("funengsdk", "feed", "feed_template"), new FlowLoader());
        manager.putNativeSource(ReportValidator.buildKey("funengsdk", "banner", "banner"), new BannerLoader());
    }
}
