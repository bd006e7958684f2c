package com.xyz.sdk.e.mediation.source;

import com.xyz.sdk.e.mediation.api.IMaterial;

/**
 * A loaded draw (full-screen feed) video.
 */
public interface IDrawVideoMaterial extends IMaterial {
}
