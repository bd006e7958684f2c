/*
 * Five argument-free events report the show, click, close, skip and reward of such a material.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * Show events of a splash material that was handed out through ISplashLoadCallback.
 */
public interface ISplashShowback {

    void onShow();

    void onAdClick();

    void onClose();

    void onAdSkip();

    void onReward();
}
