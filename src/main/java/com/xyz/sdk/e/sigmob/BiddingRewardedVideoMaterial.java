/*
 * Holds one of two states, never both: a loaded bidding ad with its server bid, or a client bid's
 * BidResult with no ad. That state decides the eCPM level, whether this is a bid-price material,
 * and what setRequestContext writes for the later load.
 */
package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.xyz.sdk.e.mediation.source.BidInfo;
import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * A Sigmob reward video of a bidding request: either loaded with a server bid's token, or only the
 * price of a client bid (BidResult), which cannot show.
 */
public class BiddingRewardedVideoMaterial extends RewardedVideoMaterial {

    /**
     * The server bid the ad was loaded with (its token).
     */
    private final BidInfo bidInfo;
    private final BidResult bidResult;

    public BiddingRewardedVideoMaterial(WindBiddingRewardedAd biddingAd, BidInfo bidInfo) {
        super(biddingAd);
        this.bidInfo = bidInfo;
        this.bidResult = null;
    }

    public BiddingRewardedVideoMaterial(BidResult bidResult) {
        // No ad is passed up, so the base material has no ad details and show reports an error.
        super(null);
        this.bidInfo = null;
        this.bidResult = bidResult;
    }

    @Override
    public String getECPMLevel() {
        // Example: a client bid at 150 reports "150"; a loaded ad uses the base class's level.
        return bidResult != null ? String.valueOf(bidResult.getPrice()) : super.getECPMLevel();
    }

    /**
     * A client bid hands its token on: when it wins, the loader loads its ad through the
     * serverBidding path.
     */
    @Override
    public void setRequestContext(RequestContext requestContext) {
        super.setRequestContext(requestContext);
        if (bidResult != null) {
            // Replaces any bidInfo the context had with a new one that holds only the client bid's
            // token.
            requestContext.serverBidding = true;
            requestContext.bidInfo = new BidInfo();
            requestContext.bidInfo.token = bidResult.getToken();
        }
    }

    @Override
    public boolean isBidPriceMaterial() {
        return bidResult != null;
    }
}
