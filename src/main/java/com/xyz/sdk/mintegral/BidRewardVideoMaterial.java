/*
 * Reward-video material backed by a bid response, in two modes: with a bid handler it can be
 * shown, and without one it only carries a bid price. The two-argument constructor chains to the
 * one-argument one, then attaches the handler, builds the material bean from it and bumps the
 * inherited counters. Win and loss notices go to the bid response through the shared app context,
 * and setRequestContext hands the response to the request.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;

import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.mediation.source.RequestContext;

public class BidRewardVideoMaterial extends MBRewardVideoMaterial {
    private MBBidRewardVideoHandler rewardVideoHandler;
    private BidResponsed bidResponse;

    public BidRewardVideoMaterial(BidResponsed bidResponse) {
        super(null);
        this.bidResponse = bidResponse;
    }

    public BidRewardVideoMaterial(MBBidRewardVideoHandler rewardVideoHandler, BidResponsed bidResponse) {
        this(bidResponse);
        this.rewardVideoHandler = rewardVideoHandler;
        this.sdkMaterialBean = RewardVideoSources.create(rewardVideoHandler);
        sendBiddingWinCount++;
        sendBiddingLossCount++;
    }

    @Override
    protected void show(Activity activity) {
        // The exposure is counted before the null check, so a price-only material still counts a
        // show even though nothing plays.
        this.increaseExposedCount();
        if (rewardVideoHandler != null) {
            // Plays the video that the handler loaded for this bid.
            rewardVideoHandler.showFromBid();
        }
    }

    @Override
    public String getECPMLevel() {
        // The level comes from the bid response, so both modes report it.
        return MaterialPicker.getEcpmLevel(bidResponse);
    }

    @Override
    public String lossNotificationWrapper(int reason, int price, String winner) {
        // The loss code comes from the reason alone; price and winner are not used.
        // The code is returned as its number in text.
        BidLossCode code = MaterialPicker.toBidLossCode(reason);
        bidResponse.sendLossNotice(CoreShadow.getInstance().getContext(), code);
        return code.getCurrentCode() + "";
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        super.setRequestContext(requestContext);
        requestContext.hasBidResponse = true;
        requestContext.bidResponse = bidResponse;
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        bidResponse.sendWinNotice(CoreShadow.getInstance().getContext());
    }

    @Override
    public boolean isDownload() {
        // Without a handler there is no ad, so the answer is false instead of the parent's.
        if (rewardVideoHandler == null) {
            return false;
        }
        return super.isDownload();
    }

    @Override
    public boolean isBidPriceMaterial() {
        // True exactly when the material was built from the response alone.
        return rewardVideoHandler == null;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
