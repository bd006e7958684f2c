/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.xyz.standin.AdViews;

/**
 * A reward video. No video plays: showRewardVideoAd lays a full-screen block over the activity and
 * reports onVideoPlayStart, then (posted) onVideoPlayEnd and onRewardVerify; a click reports
 * onAdClicked; "关闭" reports onPageDismiss.
 */
public class KsRewardVideoAd {

    /** The answer behind the ad (read by the app's converter under this name). */
    private final AdTemplate mAdTemplate;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(AdTemplate template) {
        this.mAdTemplate = template;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    public int getECPM() {
        // Every ad reports the same fixed price here, while in the real SDK each loaded ad carries
        // its own eCPM from the ad service's answer.
        return AdViews.PRICE;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsStandIn", "reward video bid " + ecpm);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        // config is never read, so showLandscape has no effect here, unlike the real SDK, which
        // plays the video in landscape when it is set.
        AdViews.overlay(activity, 0xFF7E57C2, mAdTemplate.adInfoList.get(0).adBaseInfo.productName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l != null) {
                            l.onAdClicked();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPageDismiss();
                        }
                    }
                });
        if (l != null) {
            l.onVideoPlayStart();
        }
        // The reward is granted on the next posted turn with no time watched, whereas the real SDK
        // calls onRewardVerify only after the video has played.
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onVideoPlayEnd();
                    l.onRewardVerify();
                }
            }
        });
    }
}
