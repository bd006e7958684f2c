/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk;

/**
 * Keys of the SDK's property maps.
 */
public final class MBridgeConstans {
    public static final String PLACEMENT_ID = "placement_id";

    private MBridgeConstans() {
    }
}
