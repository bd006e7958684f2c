/*
 * Four argument-free callbacks report the show, click, skip and close of one displayed
 * interstitial.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * The caller's listener for a shown interstitial or full-screen video.
 */
public interface IInterstitialListener {

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdClose();
}
