package com.xyz.sdk.adapter.source.tanx;

import com.xyz.sdk.ad.mediation.api.LoaderFactory;
import com.xyz.sdk.ad.mediation.api.MediationAdapter;

/**
 * Returns a new TanxSplashSource on every call. Instances are not shared.
 */
public class TanxSplashSourceFactory implements LoaderFactory {
    @Override
    public MediationAdapter createSource() {
        return new TanxSplashSource();
    }
}
