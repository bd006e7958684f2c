/*
 * Adapts a loaded Kuaishou splash ad to the mediation SplashMaterial type. addView binds the
 * container to this material, builds an SDK interaction listener that maps splash events to the
 * SplashListener, and adds the SDK's splash view to the container. A show error maps to onEmpty,
 * show start to onPresent, show end to onAdTimeOver and skip to onAdSkip. Download dialog events
 * are ignored.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class KsSplashMaterial extends SplashMaterial {
    KsSplashScreenAd splashAd;
    SplashListener listener;

    /**
     * sourceMaterial goes to the base class. The listener may be null, and every forwarding
     * callback checks for that.
     */
    public KsSplashMaterial(KsSplashScreenAd splashAd, AdMaterial sourceMaterial, SplashListener listener) {
        super(sourceMaterial);
        this.splashAd = splashAd;
        this.listener = listener;
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {

    }

    @Override
    public void addView(Activity activity, final ViewGroup container) {
        // The container is bound to this material before the SDK view is created and added.
        ViewBindUtils.bind(container, this);
        KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            // A show failure is reported as onEmpty, and the SDK's code and message are dropped.
            @Override
            public void onAdShowError(int i, String s) {
                if (listener != null) {
                    listener.onEmpty();
                }
            }

            @Override
            public void onAdShowStart() {
                if (listener != null) {
                    // Passes the container and this material, so the listener gets both the view
                    // holding the splash and its source.
                    listener.onPresent(container, KsSplashMaterial.this);
                }
            }

            @Override
            public void onAdShowEnd() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }

            @Override
            public void onSkippedAd() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }
        };
        // The SDK view is created with the listener built above and added to fill the container in
        // both directions.
        container.addView(splashAd.getView(activity, interactionListener), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public String getECPMLevel() {
        // A null ad gives an empty string; otherwise, for example, an eCPM of 120 gives "120".
        return splashAd != null ? String.valueOf(splashAd.getECPM()) : "";
    }

    @Override
    public void onBiddingWin(int firstEcpm) {
        // The winning price is set on the SDK ad and recorded on the base material.
        splashAd.setBidEcpm(firstEcpm);
        setFirstEcpm(firstEcpm);
    }
}
