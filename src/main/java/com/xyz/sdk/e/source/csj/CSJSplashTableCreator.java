/*
 * Returns a new CSJSplashSource on every call, so each splash load gets its own cancel flag and
 * never shares it with another.
 */
package com.xyz.sdk.e.source.csj;

import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;

/**
 * Makes the splash adapter of the network ("toutiaosdk"): a new CSJSplashSource on every call.
 */
public class CSJSplashTableCreator implements LoaderFactory {

    @Override
    public MediationAdapter create() {
        return new CSJSplashSource();
    }
}
