/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

/**
 * On or off for a control of an advanced native ad.
 */
public enum MBMultiStateEnum {
    /**
     * Only positive here; the SDK also has negative.
     */
    positive
}
