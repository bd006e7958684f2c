/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.xyz.standin.AdViews;

/**
 * A reward video. loadAd reports onVideoAdPreLoadSuccess and onVideoAdLoadSuccess (posted). No
 * video plays: show lays a full-screen block over the activity and reports onVideoAdPlayStart,
 * then (posted) onVideoAdPlayEnd; a click reports onVideoAdClicked, "关闭" onVideoAdClosed with
 * the reward complete once the video has ended.
 */
public class WindRewardedVideoAd {

    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ended;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(null);
    }

    /** Loads as loadAd does, unless refused is given: then the load fails with it. */
    protected void load(final WindAdError refused) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                String placementId = request == null ? null : request.getPlacementId();
                WindAdError error = refused != null ? refused : WindAds.refusal(placementId);
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onVideoAdLoadError(error, placementId);
                } else {
                    listener.onVideoAdPreLoadSuccess(placementId);
                    listener.onVideoAdLoadSuccess(placementId);
                }
            }
        });
    }

    public void show(Activity activity) {
        final String placementId = request.getPlacementId();
        final WindRewardedVideoAdListener l = listener;
        AdViews.overlay(activity, 0xFF7E57C2, "Sigmob 激励视频广告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onVideoAdClicked(placementId);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onVideoAdClosed(new WindRewardInfo(ended), placementId);
                }
            }
        });
        if (l != null) {
            l.onVideoAdPlayStart(placementId);
        }
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                ended = true;
                if (l != null) {
                    l.onVideoAdPlayEnd(placementId);
                }
            }
        });
    }
}
