/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

/**
 * One loaded ad and its bidding.
 */
public interface ITanxAd {
    BidInfo getBidInfo();

    /** The ad's bidding outcome so far (its price; not won until told). */
    TanxBiddingInfo getBiddingInfo();

    /** Tells the ad whether it won. */
    void setBiddingResult(TanxBiddingInfo info);
}
