/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.bidding;

import android.app.Activity;

import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.xyz.standin.AdViews;

/**
 * A reward video loaded through bidding: loadAd(token) loads it for a server bid's token, or with a
 * null token for a client bid, whose price getEcpm tells. The stand-in serves both alike; the ad
 * shows as any reward video.
 */
public class WindBiddingRewardedAd extends WindRewardedVideoAd {

    public WindBiddingRewardedAd(Activity activity, WindRewardAdRequest request) {
        super(activity, request);
    }

    public void loadAd(String token) {
        loadAd();
    }

    /** The bid price (cents) as text. */
    public String getEcpm() {
        return String.valueOf(AdViews.PRICE);
    }
}
