/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.reward;

/**
 * Events of a reward video. Called on the main thread.
 */
public interface FnRewardAdListener {
    /** The video is downloaded. */
    void onCached();

    void onClose();

    void onClick();

    /** The video played to its end. */
    void onComplete();

    void onShow();

    /** The reward is granted (its trade id). */
    void onReward(String tradeId);

    void onLoaded();

    void onError(int code, String message, String requestId);

    void onExpose();
}
