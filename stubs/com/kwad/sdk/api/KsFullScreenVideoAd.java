/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.core.response.model.AdInfo;
import com.xyz.standin.AdViews;

/**
 * A full-screen video. No video plays: showFullScreenVideoAd lays a full-screen block over the
 * activity and reports onVideoPlayStart, then (posted) onVideoPlayEnd; a click reports
 * onAdClicked; "关闭" reports onSkippedVideo when the video had not ended, then onPageDismiss.
 */
public class KsFullScreenVideoAd {

    /** The ad's details (read by the app's converter under this name). */
    private final AdInfo b;
    private FullScreenVideoAdInteractionListener listener;
    private boolean ended;

    KsFullScreenVideoAd(AdInfo info) {
        this.b = info;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    /**
     * Every ad gives the same fixed price in this stub, where the real SDK gives the price its
     * server set for that ad.
     */
    public int getECPM() {
        return AdViews.PRICE;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsStandIn", "full-screen video bid " + ecpm);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the play config, which the real SDK uses to set how the video is shown.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        AdViews.overlay(activity, 0xFF5C6BC0, b.adBaseInfo.productName, new View.OnClickListener() {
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
                    if (!ended) {
                        l.onSkippedVideo();
                    }
                    l.onPageDismiss();
                }
            }
        });
        if (l != null) {
            l.onVideoPlayStart();
        }
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                ended = true;
                if (l != null) {
                    l.onVideoPlayEnd();
                }
            }
        });
    }
}
