/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.splash;

/**
 * Events of a splash. Called on the main thread.
 */
public interface FnSplashAdListener {
    void onError(int code, String message, String requestId);

    void onClick();

    /** The splash ended (skipped or its time ran out). */
    void onClose();

    void onLoaded();

    void onExposure();
}
