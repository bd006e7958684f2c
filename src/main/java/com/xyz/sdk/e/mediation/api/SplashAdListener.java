/*
 * Carries what the splash rounds report to the manager of one splash load: first the result,
 * through onResult or onMaterialLoaded, then the presentation and user events. The event methods
 * from onAdPresent on have the same names and arguments as ISplashCallback's. Of the default
 * methods, the no-argument onMaterialLoaded does nothing and onResult forwards its arguments
 * unchanged, so an implementer must supply only the abstract ones.
 */
package com.xyz.sdk.e.mediation.api;

import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

/**
 * What the splash rounds report to the manager of one splash load.
 */
public interface SplashAdListener {

    /**
     * The result of the load: show this material in this container. A null material means
     * nothing can be shown.
     */
    void onMaterialLoaded(SplashMaterial material, ViewGroup container);

    /**
     * Notice that one plan has loaded a material; the result follows through onResult.
     */
    default void onMaterialLoaded() {
    }

    /**
     * The rounds' name for the result; the same as onMaterialLoaded(material, container).
     */
    default void onResult(SplashMaterial material, ViewGroup container) {
        onMaterialLoaded(material, container);
    }

    void onDismissPrepare();

    boolean onPresent(ViewGroup container, SplashMaterial material);

    void onAdPresent(ISplashMaterial material);

    void onAdClick();

    void onAdDismiss();

    void onAdSkip();

    void onCoinRange(String range);

    void onError();

    void onReward();

    void onTimeout();
}
