/*
 * Wraps one Kuaishou interstitial ad as an interstitial material that reports its price and relays
 * show, click and close events. Unlike the full-screen material it keeps no static state. Each
 * show installs a new SDK interaction listener, and that listener's closed flag lets close be
 * forwarded only once, even though both onPageDismiss and onAdClosed lead to it.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

public class KsInterstitialMaterial extends BaseInterstitialMaterial {


    private KsInterstitialAd ad;

    public KsInterstitialMaterial(KsInterstitialAd ad) {
        super(KsInterstitialConverter.convert(ad));
        this.ad = ad;
    }

    @Override
    public String getECPMLevel() {
        // SDK eCPM as text; for example, 80 gives "80".
        return "" + ad.getECPM();
    }

    @Override
    public void onBiddingWin(int firstEcpm) {
        // The winning price goes to the SDK ad and is also recorded on the base material.
        ad.setBidEcpm(firstEcpm);
        setFirstEcpm(firstEcpm);
    }

    @Override
    public void show(Activity activity, final IInterstitialListener listener) {
        increaseExposedCount();
        // Taken once per show; the SDK listener below uses this value for every event of the show.
        final InteractionListener interactionListener = getInteractionListener();
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

            // Per-show flag, so closes from an earlier show do not suppress this one.
            boolean closed = false;

            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onPageDismiss() {
                // Routed through onAdClosed so dismiss and close share the one-time guard.
                onAdClosed();
            }


            @Override
            public void onVideoPlayError(int code, int error) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onSkippedAd() {

            }

            // The show is reported on the SDK's onAdShow; the video playback callbacks above
            // forward nothing.
            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                // The first close marks the flag and notifies both listeners. Any later close or
                // dismiss for this show does nothing.
                if (!closed) {
                    closed = true;
                    if (interactionListener != null) {
                        interactionListener.onAdClose();
                    }
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            }
        });
        // A default play config with no options set.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        ad.showInterstitialAd(activity, config);
    }

    @Override
    public int getMaterialType() {
        return 7;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
