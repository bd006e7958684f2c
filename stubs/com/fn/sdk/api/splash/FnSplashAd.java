/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.api.FnStandIn;
import com.xyz.standin.StandInAds;

/**
 * A splash that renders itself into the container: loadAd answers (posted) onLoaded with the
 * splash in the container, or onError for a blank ad id. Once on screen it reports its exposure,
 * then clicks, and onClose when skipped or after {@link #SHOW_MILLIS}.
 */
public class FnSplashAd {
    /** How long a splash stays before it ends by itself, in ms. */
    public static final long SHOW_MILLIS = 5000L;

    private boolean ended;

    public void loadAd(final Activity activity, final ViewGroup container, final String adId,
                       final FnSplashAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasId(adId) || container == null) {
                    listener.onError(FnStandIn.ERROR_NO_AD_ID, "ad id is empty", FnStandIn.requestId());
                    return;
                }
                final Runnable close = new Runnable() {
                    @Override
                    public void run() {
                        if (!ended) {
                            ended = true;
                            StandInAds.cancel(this);
                            listener.onClose();
                        }
                    }
                };
                StandInAds.ShowingFrame frame = new StandInAds.ShowingFrame(activity);
                FnStandIn.view(frame, FnStandIn.COLOR_SPLASH, "splash", adId, new Runnable() {
                    @Override
                    public void run() {
                        if (!ended) {
                            listener.onClick();
                        }
                    }
                }, "Skip", close);
                frame.setOnShown(new Runnable() {
                    @Override
                    public void run() {
                        listener.onExposure();
                        StandInAds.postDelayed(close, SHOW_MILLIS);
                    }
                });
                StandInAds.fill(container, frame);
                listener.onLoaded();
            }
        });
    }
}
