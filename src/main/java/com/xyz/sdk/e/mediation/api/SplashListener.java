/*
 * A per-plan channel from a splash adapter back to the round that started it. It carries a load
 * result, or onError with a code and message, or onEmpty when nothing can be shown. Presentation
 * events follow, along with ticks of the remaining time in milliseconds and the click, skip,
 * dismiss, time-over and reward events.
 */
package com.xyz.sdk.e.mediation.api;

import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.source.SplashMaterial;

/**
 * What a splash adapter reports for one plan to the round that started it.
 */
public interface SplashListener {

    void onLoaded(ViewGroup container, SplashMaterial material);

    /**
     * The material is on screen in the container. Returns whether the presentation was taken.
     */
    boolean onPresent(ViewGroup container, SplashMaterial material);

    void onError(int code, String message);

    /**
     * Nothing can be shown (for example the network failed to show a loaded material).
     */
    void onEmpty();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);

    void onAdDismiss();

    void onAdSkip();

    void onAdTimeOver();

    void onReward();
}
