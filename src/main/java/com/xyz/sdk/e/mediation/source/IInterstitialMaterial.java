/*
 * Interstitial contract: a single show call that takes the host activity and the caller's
 * listener.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.IMaterial;

/**
 * A loaded interstitial or full-screen video.
 */
public interface IInterstitialMaterial extends IMaterial {

    void show(Activity activity, IInterstitialListener listener);
}
