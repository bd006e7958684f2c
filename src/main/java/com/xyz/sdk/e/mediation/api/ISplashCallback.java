/*
 * Eight callbacks follow one splash from presentation through click, skip, dismiss, reward, coin
 * range, error or timeout.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.ISplashMaterial;

/**
 * The caller's callback for one ISplashManager.loadSplash.
 */
public interface ISplashCallback {

    void onAdPresent(ISplashMaterial material);

    void onAdClick();

    void onAdDismiss();

    void onAdSkip();

    void onCoinRange(String range);

    void onError();

    void onReward();

    void onTimeout();
}
