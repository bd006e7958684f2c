/*
 * Returns a new MBSplashLoader on every create() call, so callers never share an adapter.
 */
package com.xyz.sdk.mintegral;

import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;

public class MBSplashLoaderFactory implements LoaderFactory {

    @Override
    public MediationAdapter create() {
        return new MBSplashLoader();
    }
}
