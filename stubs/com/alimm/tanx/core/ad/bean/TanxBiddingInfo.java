/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad.bean;

/**
 * A bidding outcome told to the SDK: the ad's price and whether it won.
 */
public class TanxBiddingInfo {
    private long adPrice;
    private boolean bidResult;

    public TanxBiddingInfo() {
    }

    public TanxBiddingInfo(long adPrice) {
        this.adPrice = adPrice;
    }

    public long getAdPrice() {
        return adPrice;
    }

    public void setBidResult(boolean won) {
        this.bidResult = won;
    }
}
