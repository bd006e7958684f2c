/*
 * Stand-in for the Mintegral ad SDK (an ad service, not rebuilt here): a bid's answer, which the
 * mediation keeps in its RequestContext. The rest of the Mintegral stand-in comes with its
 * adapters.
 */
package com.mbridge.msdk.mbbid.out;

/**
 * A bid's answer: its price and the token that loads the ad that won.
 */
public class BidResponsed {
    private final String price;
    private final String bidToken;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }
}
