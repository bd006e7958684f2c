/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * The reward video a bid won: loadFromBid with the bid's token (fails for a token no bid answered
 * with), then showFromBid as {@link MBRewardVideoHandler#show()}.
 */
public class MBBidRewardVideoHandler {
    private final RewardVideo video;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        video = new RewardVideo(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        video.listener = listener;
    }

    public void loadFromBid(String token) {
        video.load(MBridgeStandIn.redeem(token), "unknown bid token");
    }

    public void showFromBid() {
        video.show();
    }
}
