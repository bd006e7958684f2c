/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.banner;

/**
 * Events of a banner. Called on the main thread.
 */
public interface FnBannerAdListener {
    /** The banner is loaded and rendered into its container. */
    void onReceive();

    void onExposure();

    void onClicked();

    void onClosed();

    void onError(int code, String message, String requestId);
}
