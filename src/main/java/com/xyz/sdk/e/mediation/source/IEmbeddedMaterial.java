package com.xyz.sdk.e.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;

/**
 * A loaded feed material, rendered by the caller.
 */
public interface IEmbeddedMaterial extends IMaterial {

    /**
     * 3 for an image material, 5 for a video material.
     */
    int getMaterialType();
}
