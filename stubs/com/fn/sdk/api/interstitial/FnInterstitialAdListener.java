/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.interstitial;

/**
 * Events of an interstitial. Called on the main thread.
 */
public interface FnInterstitialAdListener {
    void onClick();

    void onClose();

    void onError(int code, String message, String requestId);

    /** The interstitial's page opened. */
    void onOpen();

    void onExposure();

    /** The interstitial is loaded. */
    void onCached();
}
