/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.mbbid.out;

/**
 * A bid request for an advanced native (template) unit of the given size in dp.
 */
public class AdvancedNativeBidRequestParams {
    final String placementId;
    final String unitId;

    public AdvancedNativeBidRequestParams(String placementId, String unitId, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
