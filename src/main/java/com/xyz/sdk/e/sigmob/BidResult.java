/*
 * Immutable pair of price and token that BidPriceRequester hands back.
 * BiddingRewardedVideoMaterial uses it for its eCPM level and to set up a later token load.
 */
package com.xyz.sdk.e.sigmob;

/**
 * The price (cents) a client bid got from the SDK, and the token that loads the ad it won.
 */
public class BidResult {

    private final int price;
    private final String token;

    public BidResult(int price, String token) {
        this.price = price;
        this.token = token;
    }

    public int getPrice() {
        return price;
    }

    public String getToken() {
        return token;
    }

    /**
     * The answer of BidPriceRequester: a result, or null when the bid failed.
     */
    public interface Callback {
        void onResult(BidResult result);
    }
}
