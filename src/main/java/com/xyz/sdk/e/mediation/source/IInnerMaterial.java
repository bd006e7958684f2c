/*
 * Adds the values the mediation itself needs to a material: price level, first eCPM, click
 * details, bidding notices and return to the cache. IReportSpec brings in the report side.
 */
package com.xyz.sdk.e.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IReportSpec;

/**
 * The mediation's own view of a material: its request, price and bidding notices.
 */
public interface IInnerMaterial extends IMaterial, IReportSpec {

    String getECPMLevel();

    int getFirstEcpm();

    ClickInfo getClickInfo();

    /**
     * Tells the material the outcome of a multiple-format bid: result "1" won, "0" lost; all
     * materials of one bid share the token.
     */
    void sendScbidNotification(String token, String result);

    /**
     * Gives an unused material back to the cache it came from.
     */
    void recoverIntoCache();
}
