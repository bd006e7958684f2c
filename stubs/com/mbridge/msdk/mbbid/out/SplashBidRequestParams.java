/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.mbbid.out;

/**
 * A bid request for a splash unit. The flag and the three numbers (orientation, width and height
 * hints) are kept but do not change the stand-in's answer.
 */
public class SplashBidRequestParams {
    final String placementId;
    final String unitId;

    public SplashBidRequestParams(String placementId, String unitId, boolean canSkip, int orientation,
                                  int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
