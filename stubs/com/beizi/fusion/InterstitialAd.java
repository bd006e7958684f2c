/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.app.Activity;
import android.view.View;

import com.xyz.standin.AdViews;

/**
 * An interstitial. loadAd reports onAdLoaded (posted). showAd lays a full-screen block over
 * the activity and reports onAdShown; a click reports onAdClick, "关闭" onAdClosed.
 */
public class InterstitialAd {

    private final String placementId;
    private final InterstitialAdListener listener;
    private int adVersion;

    public InterstitialAd(Activity activity, String placementId, InterstitialAdListener listener, long timeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdVersion(int adVersion) {
        this.adVersion = adVersion;
    }

    public void loadAd() {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (BeiZis.canServe(placementId)) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(BeiZis.ERROR_NOT_READY);
                }
            }
        });
    }

    public void showAd(Activity activity) {
        AdViews.overlay(activity, 0xFF26A69A, "倍孜插屏广告 (v" + adVersion + ")", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
        listener.onAdShown();
    }
}
