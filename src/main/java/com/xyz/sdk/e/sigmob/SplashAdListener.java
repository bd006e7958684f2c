/*
 * Relays splash SDK events from a SplashLoadTask to its SplashListener. On load success it wraps
 * the loader's splash ad in a SplashAdMaterial, stores it on the loader and reports it together
 * with the task's container. Present, click and close events are forwarded, and present is sent
 * only once that material exists.
 */
package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

class SplashAdListener implements WindSplashADListener {
    final SplashLoadTask loadTask;
    SplashAdListener(SplashLoadTask task) {
        this.loadTask = task;
    }
    @Override
    public void onSplashAdSuccessLoad() {
        if (loadTask.listener != null) {
            SplashAdMaterial material = new SplashAdMaterial(loadTask.loader.splashAd, SplashAdConverter.toMaterial(loadTask.loader.splashAd));
            // Kept on the loader so onSplashAdSuccessPresent reports the same material instance
            // that onLoaded received.
            loadTask.loader.material = material;
            loadTask.listener.onLoaded(loadTask.group, material);
        }
    }

    @Override
    public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
        // With no error object, the listener gets -1 and "unknown".
        int code = windAdError != null ? windAdError.getErrorCode() : -1;
        String msg = windAdError != null ? windAdError.getMessage() : "unknown";

        loadTask.listener.onError(code, msg);
    }

    @Override
    public void onSplashAdSuccessPresent() {
        if (loadTask.listener != null && loadTask.loader.material != null) {
            loadTask.listener.onPresent(loadTask.group, loadTask.loader.material);
        }
    }

    @Override
    public void onSplashAdClicked() {
        if (loadTask.listener != null) {
            loadTask.listener.onAdClicked();
        }
    }

    @Override
    public void onSplashClosed() {
        if (loadTask.listener != null) {
            loadTask.listener.onAdDismiss();
        }
    }
}
