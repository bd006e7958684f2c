/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk.k.b;

/**
 * Events of a shown reward video, called on the main thread. onAdClose's type is 1 when the video
 * was closed before its end, else 0.
 */
public interface a {

    void onAdShow();

    void onAdClick();

    void onSkip();

    void onVideoComplete();

    void onAdClose(int closeType);

    void onVideoError();
}
