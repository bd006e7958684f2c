/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

/**
 * Events of an express interstitial. Called on the main thread.
 */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdClick();

    void onAdClose();

    /**
     * This stub's ad never calls this, onAdCacheFailed, onLpClosed or the download events.
     */
    void onAdFailed(int code, String message);

    void onNoAd(int code, String message);

    void onADExposed();

    void onADExposureFailed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
