/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

/**
 * Events of a splash ad, called on the main thread.
 */
public interface WindSplashADListener {

    void onSplashAdSuccessLoad();

    void onSplashAdFailToLoad(WindAdError error, String placementId);

    void onSplashAdSuccessPresent();

    void onSplashAdClicked();

    void onSplashClosed();
}
