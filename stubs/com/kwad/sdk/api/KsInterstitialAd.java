/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.xyz.standin.AdViews;

/**
 * An interstitial (an image ad). showInterstitialAd lays a full-screen block over the activity and
 * reports onAdShow; a click reports onAdClicked; "关闭" reports onAdClosed, then onPageDismiss.
 */
public class KsInterstitialAd {

    /** The answer behind the ad (read by the app's converter under this name). */
    private final AdTemplate mAdTemplate;
    private AdInteractionListener listener;

    KsInterstitialAd(AdTemplate template) {
        this.mAdTemplate = template;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    /**
     * Always false in this stub, so the video callbacks are never reached, while the real SDK
     * answers true for video interstitials.
     */
    public boolean isVideo() {
        return false;
    }

    /**
     * One fixed price for every ad here, unlike the real SDK's per-ad price.
     */
    public int getECPM() {
        return AdViews.PRICE;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsStandIn", "interstitial bid " + ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        AdViews.overlay(activity, 0xFF26A69A, mAdTemplate.adInfoList.get(0).adBaseInfo.productName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l != null) {
                            l.onAdClicked();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onAdClosed();
                            l.onPageDismiss();
                        }
                    }
                });
        if (l != null) {
            l.onAdShow();
        }
    }
}
