/*
 * Registers the Tanx adapters with a mediation manager under the platform name "tanxsdk". It adds
 * one splash factory and three native sources, each keyed by ad type and style through
 * ReportValidator.buildKey, so lookups must build the same key.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.utils.ReportValidator;

public class TanxRegistrar {

    public static void register(IMediationManager adFactory) {
        adFactory.putSplashTableCreator("tanxsdk", new TanxSplashSourceFactory());

        adFactory.putNativeSource(ReportValidator.buildKey("tanxsdk", "feed", "feed_template"), new TanxTemplateEmbeddedSource());
        adFactory.putNativeSource(ReportValidator.buildKey("tanxsdk", "feed", "feed"), new TanxEmbeddedSource());
        adFactory.putNativeSource(ReportValidator.buildKey("tanxsdk", "reward_video", "reward_video"), new RewardVideoSource());
    }
}
