/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

/**
 * A bid's answer: its price and the token that loads the ad that won. The win or loss notice sent
 * for it is kept (the first one counts).
 */
public class BidResponsed {
    private static final String TAG = "MTGStandIn";

    private final String price;
    private final String bidToken;
    private volatile String notice;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    /** Tells the SDK the bid won. */
    public void sendWinNotice(Context context) {
        // The context is ignored; this only logs and keeps the notice, where the real SDK reports
        // it to its bidding service.
        note("win");
    }

    /** Tells the SDK the bid lost, and why. */
    public void sendLossNotice(Context context, BidLossCode code) {
        note("loss " + (code != null ? code.getCurrentCode() : "?"));
    }

    /** The notice sent for this bid ("win", "loss &lt;code&gt;"), or null before one. */
    public String getNotice() {
        return notice;
    }

    private synchronized void note(String text) {
        Log.i(TAG, "bid " + bidToken + " " + text);
        if (notice == null) {
            notice = text;
        }
    }
}
