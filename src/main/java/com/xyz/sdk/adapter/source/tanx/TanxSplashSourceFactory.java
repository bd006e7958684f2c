/*
 * Factory that hands the mediation layer a new TanxSplashSource on each create call.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;

public class TanxSplashSourceFactory implements LoaderFactory {
    @Override
    public MediationAdapter create() {
        return new TanxSplashSource();
    }
}
