/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.xyz.standin.StandInAds;

/**
 * A full-screen video of a placement: load answers onAdLoaded and onVideoDownloadSuccess (then it
 * is ready), or onAdFailed for a blank placement id; show plays it on the SDK's video screen:
 * show, (posted) play completion, clicks and the close.
 */
public class FullScreenVideoAd {
    private final Context context;
    private final String placeId;
    private final FullScreenVideoAdListener listener;
    private boolean ready;

    /** Events of the video. Called on the main thread. */
    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        /** Closed, with the share of the video played. */
        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void playCompletion();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);
    }

    /**
     * useSurfaceView is ignored here; the SDK uses it to choose how the video is drawn.
     */
    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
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
                listener.onAdLoaded();
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        BaiduStandIn.showPage(context, MobRewardVideoActivity.class, "full-screen video", placeId, true,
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
                    }

                    @Override
                    public void onClose(boolean completed) {
                        if (!completed) {
                            // Closing before the posted end counts as a skip at 0, and the scale
                            // is only ever 0 or 1, where the SDK reports the share actually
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
        BaiduStandIn.logBidding("full-screen video", "won, second price " + secondPrice);
    }

    public void biddingFail(String reason) {
        BaiduStandIn.logBidding("full-screen video", "lost, reason " + reason);
    }
}
