/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.xyz.standin.StandInAds;

/**
 * A reward video of a placement: load answers onAdLoaded and onVideoDownloadSuccess, or onAdFailed
 * for a blank placement id; show plays it on the SDK's video screen: show, (posted) play
 * completion and the verified reward, clicks and the close. The ad's details are kept as
 * mAdProd.y, the names the app's RewardVideoConverter reads.
 */
public class RewardVideoAd {
    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private final Prod mAdProd = new Prod();
    private boolean ready;

    /** The loaded ad and its details, under the names the app's reader looks for. */
    static final class Prod {
        Details y;
    }

    /** Q id, l icon, m image, w video URL, v package name. */
    static final class Details {
        String Q;
        String l;
        String m;
        String w;
        String v;
    }

    /** Events of the video. Called on the main thread. */
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        /** Closed, with the share of the video played. */
        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        /** Whether the reward is verified. */
        void onRewardVerify(boolean verified);
    }

    /**
     * useSurfaceView is ignored here, unlike the SDK.
     */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasId(placeId)) {
                    listener.onAdFailed("ad place id is empty");
                    return;
                }
                Details details = new Details();
                // Every load gives the same placeholder URLs and package name with only a new id;
                // the SDK fills these from the ad it served.
                details.Q = StandInAds.newId("bd-");
                details.l = "https://example.com/baidu/icon.png";
                details.m = "https://example.com/baidu/image.png";
                details.w = "https://example.com/baidu/video.mp4";
                details.v = "com.example.baidu.standin";
                mAdProd.y = details;
                listener.onAdLoaded();
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        BaiduStandIn.showPage(context, MobRewardVideoActivity.class, "reward video", placeId, true,
                new BaiduStandIn.Events() {
                    @Override
                    public void onShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClick();
                    }

                    @Override
                    public void onVideoEnd() {
                        listener.playCompletion();
                        listener.onRewardVerify(true);
                    }

                    @Override
                    public void onClose(boolean completed) {
                        if (!completed) {
                            // As in the full-screen stub, the scale is only 0 or 1, not the share
                            // played.
                            listener.onAdSkip(0f);
                        }
                        listener.onAdClose(completed ? 1f : 0f);
                    }
                });
    }

    /**
     * A fixed price, not the price of the ad served.
     */
    public String getECPMLevel() {
        return BaiduStandIn.PRICE;
    }

    public void biddingSuccess(String secondPrice) {
        BaiduStandIn.logBidding("reward video", "won, second price " + secondPrice);
    }

    public void biddingFail(String reason) {
        BaiduStandIn.logBidding("reward video", "lost, reason " + reason);
    }
}
