/*
 * Wraps one interstitial video bid. The bid response gives the eCPM level and receives the win and
 * loss notices, and setRequestContext puts the response into the request so that its source can
 * load the bid's video. The two forms differ only in whether bidVideoHandler is set, and that one
 * field decides isBidPriceMaterial, isDownload and whether show plays anything.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;

import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * Interstitial video bid material in two forms, as BidRewardVideoMaterial. Built from a bid
 * response alone, it only carries the bid's price and cannot show. Built with the handler that
 * loaded the bid's video, it plays the ad.
 */
public class BidInterstitialVideoMaterial extends MBInterstitialVideoMaterial {
    /**
     * Null in the price-only form; it is the only field that tells the two forms apart.
     */
    private MBBidInterstitialVideoHandler bidVideoHandler;
    private BidResponsed bidResponse;

    /**
     * Price-only form: bidVideoHandler stays null, so isBidPriceMaterial() is true.
     */
    public BidInterstitialVideoMaterial(BidResponsed bidResponse) {
        super(null);
        this.bidResponse = bidResponse;
    }

    /**
     * Loaded form. The notices were sent by the price-only material of the same bid, so both
     * counters are raised.
     */
    public BidInterstitialVideoMaterial(MBBidInterstitialVideoHandler bidVideoHandler, BidResponsed bidResponse) {
        this(bidResponse);
        this.bidVideoHandler = bidVideoHandler;
        // Ad details are read from the loaded handler, while the price-only constructor passes
        // null to the parent instead.
        this.sdkMaterialBean = MintegralVideoInfos.parseBidInterstitialVideo(bidVideoHandler);
        sendBiddingWinCount++;
        sendBiddingLossCount++;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        this.listener = listener;
        increaseExposedCount();
        // Only the loaded form has a handler; the price-only form returns here without playing.
        if (bidVideoHandler != null) {
            bidVideoHandler.showFromBid();
        }
    }

    @Override
    public String getECPMLevel() {
        return MaterialPicker.getEcpmLevel(bidResponse);
    }

    @Override
    public String lossNotificationWrapper(int reason, int price, String winner) {
        // Maps the mediation's loss reason to the SDK's BidLossCode, sends the notice with the app
        // context, and returns that code's number as text.
        BidLossCode code = MaterialPicker.toBidLossCode(reason);
        bidResponse.sendLossNotice(CoreShadow.getInstance().getContext(), code);
        return code.getCurrentCode() + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        // Neither price is passed on; the win notice goes out on the bid response alone.
        bidResponse.sendWinNotice(CoreShadow.getInstance().getContext());
    }

    /**
     * Flags the request as carrying this bid response, so that the same source loads the bid's
     * video with its token.
     */
    @Override
    public void setRequestContext(RequestContext requestContext) {
        // The parent's setup runs first. The two bid fields are then written on the same
        // requestContext, so it must not be null.
        super.setRequestContext(requestContext);
        requestContext.hasBidResponse = true;
        requestContext.bidResponse = bidResponse;
    }

    @Override
    public boolean isDownload() {
        // A price-only material never counts as a download; the loaded form asks the parent.
        return bidVideoHandler != null && super.isDownload();
    }

    @Override
    public boolean isBidPriceMaterial() {
        return bidVideoHandler == null;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
