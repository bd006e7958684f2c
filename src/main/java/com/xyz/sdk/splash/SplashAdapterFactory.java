package com.xyz.sdk.splash;

import com.xyz.sdk.ad.mediation.api.LoaderFactory;
import com.xyz.sdk.ad.mediation.api.MediationAdapter;

/**
 * Returns a new SplashAdLoader on every call, so no loader state is shared between adapters.
 */
public class SplashAdapterFactory implements LoaderFactory {
	@Override
	public MediationAdapter createAdapter() {
		return new SplashAdLoader();
	}
}
