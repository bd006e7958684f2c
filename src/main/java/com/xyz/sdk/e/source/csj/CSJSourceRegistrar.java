/*
 * Registers this SDK's ad sources with the mediation manager. Each source is keyed by
 * ReportValidator.buildKey over three strings that share the same first string. A splash table
 * creator is registered under that first string alone.
 */
package com.xyz.sdk.e.source.csj;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.utils.ReportValidator;

public class CSJSourceRegistrar {

    /**
     * Called from CSJInitUtils.initSdk right after the init request is sent, before init has
     * reported success.
     */
    public static void registerNativeSources(IMediationManager manager) {

        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "feed", "feed"), new CSJFeedSource());
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "feed", "feed_template"), new CSJFeedTemplateSource());
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "feed", "video_patch"), new CSJVideoPatchSource());
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "draw_video_feed", "draw_video_feed"), new CSJDrawVideoFeedSource());
        // One reward video source instance is shared by two keys, so any state it holds is shared
        // between both.
        CSJRewardVideoSource csjRewardVideoMaterialSource = new CSJRewardVideoSource();
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "reward_video", "reward_video"), csjRewardVideoMaterialSource);
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "reward_video", "reward_video2"), csjRewardVideoMaterialSource);
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "banner", "banner"), new CSJBannerSource());
        manager.putSplashTableCreator("toutiaosdk", new CSJSplashTableCreator());

        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "interstitial", "interstitial"), new CSJInterstitialLoader());
        // Each interstitial key gets its own CSJInterstitialLoader instance; this one loads
        // full-screen videos.
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "interstitial_full_video", "interstitial_fullscreen_video"), new CSJInterstitialLoader(true));
        // The self-render interstitial shares the interstitial type string with the express loader
        // but has its own third string and source class.
        manager.putNativeSource(ReportValidator.buildKey("toutiaosdk", "interstitial", "interstitial_self_render"), new CSJSelfRenderInterstitialSource());
    }
}
