/*
 * Maps each ad kind served by the SDK to the loader that serves it, all under the platform tag
 * "mtgsdk". Splash gets a factory through its own table. Every other kind is a native source keyed
 * by platform, ad type and style.
 */
package com.xyz.sdk.mintegral;

import com.xyz.sdk.e.utils.ReportValidator;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;

public class MintegralSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putSplashTableCreator("mtgsdk",
                new MBSplashLoaderFactory());
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "banner", "banner"), new MBBannerLoader());
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "feed", "feed"), new NativeAdLoader());
        // feed and feed_template share the feed type but are served by different loaders.
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "feed", "feed_template"), new MintegralNativeLoader());
        // The two reward-video styles get separate keys, each with its own instance of the same
        // loader class.
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "reward_video", "reward_video"), new MBRewardVideoLoader());
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "reward_video", "reward_video2"), new MBRewardVideoLoader());
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "interstitial", "interstitial"), new MBInterstitialLoader());
        manager.putNativeSource(ReportValidator.buildKey("mtgsdk", "interstitial_full_video", "interstitial_fullscreen_video"), new MBInterstitialVideoLoader());
    }
}
