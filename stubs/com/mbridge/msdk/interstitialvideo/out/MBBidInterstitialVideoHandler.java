/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeStandIn;

/**
 * The interstitial video a bid won: loadFromBid with the bid's token (fails for a token no bid
 * answered with), then showFromBid as {@link MBInterstitialVideoHandler#show()}.
 */
public class MBBidInterstitialVideoHandler {
    /** The handler's state, under the name the app's MintegralVideoInfos reads. */
    private final VideoState a;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        a = new VideoState(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        a.listener = listener;
    }

    public void loadFromBid(String token) {
        a.load(MBridgeStandIn.redeem(token), "unknown bid token");
    }

    public void showFromBid() {
        a.show();
    }
}
