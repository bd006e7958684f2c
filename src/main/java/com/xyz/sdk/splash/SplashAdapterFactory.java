/*
 * Factory that returns a new SplashAdLoader on each create call, so each adapter has its own ad,
 * flag and material fields.
 */
package com.xyz.sdk.splash;

import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;

public class SplashAdapterFactory implements LoaderFactory {
	@Override
	public MediationAdapter create() {
		return new SplashAdLoader();
	}
}
