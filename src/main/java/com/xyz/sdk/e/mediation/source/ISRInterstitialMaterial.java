package com.xyz.sdk.e.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;

/**
 * A loaded self-render interstitial.
 */
public interface ISRInterstitialMaterial extends IMaterial {
}
