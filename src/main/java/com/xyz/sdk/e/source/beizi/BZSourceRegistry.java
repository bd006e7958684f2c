/*
 * Registers one new loader instance for each Beizi native ad type, under a key built by
 * ReportValidator.buildKey from platform, type and style, where type and style are equal for each.
 * Splash is registered as a factory instead.
 */
package com.xyz.sdk.e.source.beizi;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.source.beizi.banner.BannerLoader;
import com.xyz.sdk.e.source.beizi.draw.DrawLoader;
import com.xyz.sdk.e.source.rewardvideo.RewardVideoLoader;
import com.xyz.sdk.e.source.splash.SplashSource;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the Beizi sources (banner, draw video, reward video) to keys built from the platform
 * ("beizisdk"), ad type and style, and the Beizi splash adapter to the platform name.
 */
public class BZSourceRegistry {

    public static void register(IMediationManager manager) {
        manager.putNativeSource(ReportValidator.buildKey("beizisdk", "banner", "banner"), new BannerLoader());
        manager.putNativeSource(ReportValidator.buildKey("beizisdk", "draw_video_feed", "draw_video_feed"), new DrawLoader());
        manager.putNativeSource(ReportValidator.buildKey("beizisdk", "reward_video", "reward_video"), new RewardVideoLoader());
        // Each create call builds a new SplashSource rather than sharing one instance.
        manager.putSplashTableCreator("beizisdk", new LoaderFactory() {
            @Override
            public MediationAdapter create() {
                return new SplashSource();
            }
        });
    }
}
