/*
 * Delegates to CSJFeedSource.loadVfList, so loading, sizing and errors follow the feed source
 * exactly.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.ISRInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * Loads self-render interstitials (interstitial/interstitial_self_render): self-render ads as
 * CSJFeedMaterial, which the caller lays out in its own interstitial and binds.
 */
public class CSJSelfRenderInterstitialSource implements MaterialSource<ISRInterstitialMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<ISRInterstitialMaterial> callback) {
        // Uses the same 690 x 388 px default as the feed source, applied when the request gives no
        // image size.
        CSJFeedSource.loadVfList(context, requestContext, 690, 388, callback);
    }
}
