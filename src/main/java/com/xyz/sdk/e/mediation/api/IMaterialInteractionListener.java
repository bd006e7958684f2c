/*
 * Each show, click and close callback carries the material it concerns, so one listener can serve
 * several materials.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * The caller's listener for a bound feed material or a shown banner.
 */
public interface IMaterialInteractionListener {

    void onAdShow(IMaterial material);

    void onAdClick(IMaterial material);

    void onAdClose(IMaterial material);
}
