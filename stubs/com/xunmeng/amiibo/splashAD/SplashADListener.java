/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo.splashAD;

import com.xunmeng.amiibo.CloseType;

/**
 * Events of a splash ad, called on the main thread.
 */
public interface SplashADListener {

    void onADClicked();

    void onADDismissed(CloseType closeType);

    void onADExposure();

    void onADLoadFailure(Exception e);

    void onADLoadSuccessBidding(int price);

    void onADLoadSuccessWaterFall();

    void onADPresent();

    void onLandViewDismissed();

    void onRenderFailed();
}
