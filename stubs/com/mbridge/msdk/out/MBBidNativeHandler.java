/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

/**
 * The native ad a bid won: bidLoad with the bid's token (fails for a token no bid answered with);
 * otherwise as {@link MBNativeHandler}.
 */
public class MBBidNativeHandler extends MBNativeHandler {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String token) {
        answer(MBridgeStandIn.redeem(token), "unknown bid token");
    }
}
