/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.xyz.standin.AdViews;

/**
 * A reward video. loadAd reports onRewardedVideoAdLoaded (posted). No video plays: showAd lays a
 * full-screen block over the activity and reports onRewardedVideoAdShown, then (posted)
 * onRewarded; a click reports onRewardedVideoClick, "关闭" onRewardedVideoAdClosed.
 */
public class RewardedVideoAd {

    private final String placementId;
    private final RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId, RewardedVideoAdListener listener, long timeout, int type) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (BeiZis.canServe(placementId)) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(BeiZis.ERROR_NOT_READY);
                }
            }
        });
    }

    public void showAd(Activity activity) {
        AdViews.overlay(activity, 0xFF7E57C2, "倍孜激励视频广告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardedVideoClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed();
            }
        });
        listener.onRewardedVideoAdShown();
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded();
            }
        });
    }
}
