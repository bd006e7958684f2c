/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.view.View;

/**
 * Events of one ad, called on the main thread.
 */
public interface DrawAdListener {

    void onAdFailed(int errorCode);

    void onAdClick();

    void onAdLoaded(View view);

    void onAdShown();
}
