/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

/**
 * An image of a native ad.
 */
public interface KsImage {

    String getImageUrl();
}
