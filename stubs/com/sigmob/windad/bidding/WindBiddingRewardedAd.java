/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.bidding;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.xyz.standin.AdViews;
import com.xyz.standin.StandInAds;

import java.util.HashSet;
import java.util.Set;

/**
 * A reward video loaded through bidding: loadAd with a null token is a bid, whose price getEcpm
 * and whose token getBidToken tell; loadAd with that token then loads the ad the bid won, once
 * (any other token fails). The ad shows as any reward video.
 */
public class WindBiddingRewardedAd extends WindRewardedVideoAd {

    /** The tokens bids answered with and not yet used to load an ad. */
    private static final Set<String> TOKENS = new HashSet<>();

    private String bidToken;

    public WindBiddingRewardedAd(Activity activity, WindRewardAdRequest request) {
        super(activity, request);
    }

    public void loadAd(String token) {
        if (token == null) {
            bidToken = StandInAds.newId("sigmob-bid-");
            synchronized (TOKENS) {
                TOKENS.add(bidToken);
            }
            loadAd();
            return;
        }
        boolean known;
        synchronized (TOKENS) {
            known = TOKENS.remove(token);
        }
        load(known ? null : new WindAdError(600102, "unknown bid token"));
    }

    /** The token of this ad's bid, or null before one. */
    public String getBidToken() {
        return bidToken;
    }

    /** The bid price (cents) as text. */
    public String getEcpm() {
        return String.valueOf(AdViews.PRICE);
    }
}
