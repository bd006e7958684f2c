/*
 * Splash material that keeps the FnSplashAd alongside the source material passed in by the loader;
 * download listeners are ignored and showIsAddView reports false.
 */
package com.xyz.sdk.splash;

import com.fn.sdk.api.splash.FnSplashAd;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

public class FnSplashMaterial extends SplashMaterial {

	private FnSplashAd splashAd;

	public FnSplashMaterial(FnSplashAd splashAd, AdMaterial material) {
		super(material);
		this.splashAd = splashAd;
	}



	@Override
	public void registerDownloadListener(DownloadListener listener) {
	}



	@Override
	public boolean showIsAddView() {
		return false;
	}
}
