/*
 * A single load method takes the Android context, the RequestContext that describes the plan, and
 * the callback through which the materials or an error come back.
 */
package com.xyz.sdk.e.mediation.api;

import android.content.Context;

import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * A network's loader for one native-type format (feed, reward video, interstitial, banner...),
 * registered through IMediationManager.putNativeSource.
 */
public interface MaterialSource<T> {

    void load(Context context, RequestContext requestContext, LoadCallback<T> callback);
}
