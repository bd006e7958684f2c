package com.xyz.sdk.e.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;

/**
 * A presented splash material, as given to ISplashCallback.onAdPresent.
 */
public interface ISplashMaterial extends IMaterial {
}
