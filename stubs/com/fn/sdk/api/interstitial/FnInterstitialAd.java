/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.interstitial;

import android.app.Activity;

import com.fn.sdk.api.FnStandIn;
import com.xyz.standin.StandInAds;

/**
 * An interstitial that shows itself once loaded: loadAd answers (posted) onCached and opens it on
 * the stand-in's screen (onOpen, onExposure, clicks, onClose), or onError for a blank ad id.
 */
public class FnInterstitialAd {

    public void loadAd(final Activity activity, final String adId, final FnInterstitialAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasId(adId) || activity == null) {
                    listener.onError(FnStandIn.ERROR_NO_AD_ID, "ad id is empty", FnStandIn.requestId());
                    return;
                }
                listener.onCached();
                FnStandIn.showPage(activity, FnStandIn.COLOR_AD, "interstitial", adId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen();
                        listener.onExposure();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose();
                    }
                });
            }
        });
    }
}
