/*
 * Maps the SDK's click details type to the mediation ClickInfo by returning a newly built
 * ClickInfo on every call.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.d_2;
import com.xyz.sdk.e.mediation.source.ClickInfo;

/**
 * The click details of the click report from the SDK's click details. The SDK's object tells no
 * fill type or disappear count, so both stay 0.
 */
public class ClickInfoConverter {

    public static ClickInfo convert(d_2 clickDetails) {
        return new ClickInfo();
    }
}
