/*
 * Runs a one-off bidding load of a Sigmob rewarded ad for the request's slot and user. The
 * listener answers the callback once from the load outcome and ignores every preload, play, click
 * and close event, since the ad is never shown here. On success the ad's eCPM is read as an
 * integer, and only a positive value yields a BidResult carrying the ad's bid token.
 */
package com.xyz.sdk.e.sigmob;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.HashMap;

/**
 * Asks the SDK for a client bid on the request's placement: a bidding load without a token, whose
 * price and token come back as a BidResult; a failed load, or a price that is not a positive
 * number, as null.
 */
public class BidPriceRequester {

    public static void request(Activity activity, RequestContext request, final BidResult.Callback callback) {
        // The ad is final so the listener can read its eCPM and bid token once the load succeeds;
        // the option map passed in is empty.
        final WindBiddingRewardedAd ad = new WindBiddingRewardedAd(activity,
                new WindRewardAdRequest(request.slotId, request.userId, new HashMap<String, Object>()));
        ad.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                // Example: an eCPM read as 150 yields a BidResult of price 150, while a result of
                // 0, the fallback passed to intValue, ends in null.
                int price = CM.use(IStringUtils.class).intValue(ad.getEcpm(), 0);
                callback.onResult(price > 0 ? new BidResult(price, ad.getBidToken()) : null);
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                // A load error answers null, the same as a non-positive price.
                callback.onResult(null);
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
            }

            @Override
            public void onVideoAdPlayStart(String s) {
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
            }

            @Override
            public void onVideoAdClicked(String s) {
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo info, String s) {
            }
        });
        // The listener is set before loading, so it is in place when either outcome arrives.
        ad.loadAd(null);
    }
}
