package com.xyz.sdk.e.sigmob;

/**
 * The price (cents) a client bid got from the SDK.
 */
public class BidResult {

    private final int price;

    public BidResult(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The answer of BidPriceRequester: a result, or null when the bid failed.
     */
    public interface Callback {
        void onResult(BidResult result);
    }
}
