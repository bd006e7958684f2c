/*
 * Wraps one native bid. The bid response prices it and receives the win and loss notices, and
 * setRequestContext hands the response to the request so its source can load the campaign. The
 * priceOnly flag, fixed by whichever constructor is used, decides isBidPriceMaterial and keeps
 * isDownload false while no campaign handler exists.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * Native bid material in two forms, as BidRewardVideoMaterial. Built from a bid response alone,
 * it only carries the bid's price and cannot be bound. Built with the handler that loads the bid's
 * campaign, it is bound as any native material once setCampaign has run.
 */
public class BidNativeMaterial extends NativeCampaignMaterial {
    private final BidResponsed bidResponse;
    /**
     * Fixed by the constructor. Unlike the interstitial form, the handler goes to the parent here,
     * so this flag is what tells the two forms apart.
     */
    private final boolean priceOnly;

    /**
     * Price-only form: isBidPriceMaterial() is true.
     */
    public BidNativeMaterial(BidResponsed bidResponse) {
        super(null);
        this.bidResponse = bidResponse;
        this.priceOnly = true;
    }

    /**
     * Loaded form. The notices were sent by the price-only material of the same bid, so both
     * counters are raised.
     */
    public BidNativeMaterial(MBBidNativeHandler handler, BidResponsed bidResponse) {
        super(handler);
        this.bidResponse = bidResponse;
        this.priceOnly = false;
        sendBiddingWinCount++;
        sendBiddingLossCount++;
    }

    @Override
    public String getECPMLevel() {
        return MaterialPicker.getEcpmLevel(bidResponse);
    }

    @Override
    public String lossNotificationWrapper(int reason, int price, String winner) {
        // Maps the reason to a BidLossCode, sends the notice with the app context, and returns the
        // code's number as text for the caller.
        BidLossCode code = MaterialPicker.toBidLossCode(reason);
        bidResponse.sendLossNotice(CoreShadow.getInstance().getContext(), code);
        return code.getCurrentCode() + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        // Both prices are ignored; the win notice carries only the bid response.
        bidResponse.sendWinNotice(CoreShadow.getInstance().getContext());
    }

    /**
     * Flags the request as carrying this bid response, so that the same source loads the bid's
     * campaign with its token.
     */
    @Override
    public void setRequestContext(RequestContext requestContext) {
        // Parent setup first, then the bid fields on the same, non-null requestContext.
        super.setRequestContext(requestContext);
        requestContext.hasBidResponse = true;
        requestContext.bidResponse = bidResponse;
    }

    @Override
    public boolean isDownload() {
        return !priceOnly && super.isDownload();
    }

    @Override
    public boolean isBidPriceMaterial() {
        return priceOnly;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
