/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.mbbid.out;

/**
 * Why a bid lost, as a loss notice tells it.
 */
public class BidLossCode {
    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    /** The bid answered too late. */
    public static BidLossCode bidTimeOut() {
        return new BidLossCode(2);
    }

    /** Another bid paid more. */
    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    public int getCurrentCode() {
        return code;
    }
}
