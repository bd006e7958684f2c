/*
 * Creates a new SplashLoader on each call, so every loader keeps its own ad state.
 */
package com.xyz.sdk.e.sigmob;

import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;

public class SplashLoaderFactory implements LoaderFactory {
    @Override
    public MediationAdapter create() {
        return new SplashLoader();
    }
}
