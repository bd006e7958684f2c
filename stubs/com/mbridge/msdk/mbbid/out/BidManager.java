/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.out.MBridgeStandIn;
import com.xyz.standin.StandInAds;

/**
 * One bid for a unit. bid answers on the main thread: onSuccessed with a response carrying
 * {@link MBridgeStandIn#BID_PRICE} and a new token, or onFailed when the unit id is blank.
 */
public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(SplashBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public BidManager(AdvancedNativeBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StandInAds.hasId(unitId)) {
                    listener.onFailed("unit id is empty");
                    return;
                }
                listener.onSuccessed(new BidResponsed(MBridgeStandIn.BID_PRICE, MBridgeStandIn.issueToken(unitId)));
            }
        });
    }
}
