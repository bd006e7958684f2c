/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xyz.standin.AdViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads ads for a scene. Every load answers later on the main thread: with one plain ad, or with
 * onError when the SDK was not started (40001) or the position id is not positive (40002).
 */
public class KsLoadManager {

    KsLoadManager() {
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        // In this stub a load fetches nothing over the network and never times out; it only posts
        // a locally built ad to the main thread, while the real SDK requests its ads from
        // Kuaishou's servers.
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!refused(scene, listener, null, null, null)) {
                    listener.onRequestResult(1);
                    listener.onInterstitialAdLoad(Collections.singletonList(
                            new KsInterstitialAd(template("插屏", scene))));
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!refused(scene, null, listener, null, null)) {
                    List<KsFullScreenVideoAd> ads = new ArrayList<>();
                    ads.add(new KsFullScreenVideoAd(template("全屏视频", scene).adInfoList.get(0)));
                    listener.onFullScreenVideoResult(ads);
                    listener.onFullScreenVideoAdLoad(ads);
                }
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!refused(scene, null, null, listener, null)) {
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    ads.add(new KsRewardVideoAd(template("激励视频", scene)));
                    listener.onRewardVideoResult(ads);
                    listener.onRewardVideoAdLoad(ads);
                }
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!refused(scene, null, null, null, listener)) {
                    listener.onRequestResult(1);
                    listener.onSplashScreenAdLoad(new KsSplashScreenAd(template("开屏", scene)));
                }
            }
        });
    }

    /** Answers onError to whichever listener is given when the load cannot be served. */
    private static boolean refused(KsScene scene, InterstitialAdListener interstitial, FullScreenVideoAdListener fullScreen,
                                   RewardVideoAdListener reward, SplashScreenAdListener splash) {
        int code = !KsAdSDK.isStarted() ? 40001 : (scene == null || scene.getPosId() <= 0) ? 40002 : 0;
        if (code == 0) {
            return false;
        }
        String msg = code == 40001 ? "sdk not started" : "bad position id";
        if (interstitial != null) {
            interstitial.onError(code, msg);
        } else if (fullScreen != null) {
            fullScreen.onError(code, msg);
        } else if (reward != null) {
            reward.onError(code, msg);
        } else if (splash != null) {
            splash.onError(code, msg);
        }
        return true;
    }

    /** The answer for one plain ad of the kind. */
    static AdTemplate template(String kind, KsScene scene) {
        AdTemplate template = new AdTemplate();
        template.llsid = System.nanoTime();
        AdInfo info = new AdInfo();
        info.adBaseInfo.creativeId = scene.getPosId();
        info.adBaseInfo.productName = "快手" + kind + "广告";
        info.adBaseInfo.adDescription = "快手替身 SDK 的" + kind + "广告（广告位 " + scene.getPosId() + "）";
        info.adBaseInfo.appIconUrl = "https://example.com/ks/icon.png";
        info.adBaseInfo.appImageUrl = Collections.singletonList("https://example.com/ks/image.png");
        info.adConversionInfo.h5Url = "https://example.com/ks/landing.html";
        AdInfo.AdMaterialInfo.MaterialFeature feature = new AdInfo.AdMaterialInfo.MaterialFeature();
        feature.materialUrl = "https://example.com/ks/video.mp4";
        info.adMaterialInfo.materialFeatureList = Collections.singletonList(feature);
        template.adInfoList.add(info);
        return template;
    }
}
