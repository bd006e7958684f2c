/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xyz.standin.AdViews;

/**
 * A splash ad. getView makes a full-size block with a "跳过" control: when it is first attached it
 * reports onAdShowStart and starts a countdown of SHOW_MILLIS; a click reports onAdClicked, "跳过"
 * onSkippedAd, the end of the countdown onAdShowEnd (only one of the last two).
 */
public class KsSplashScreenAd {

    /** How long a splash stays, in ms. */
    public static final long SHOW_MILLIS = 5000L;

    /** The answers behind the ad (read by the app's converter under this name). */
    private final AdResultData a;
    private boolean ended;

    KsSplashScreenAd(AdTemplate template) {
        this.a = new AdResultData(template);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final Runnable timeUp = new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ended = true;
                    listener.onAdShowEnd();
                }
            }
        };
        android.widget.FrameLayout view = AdViews.block(context, 0xFFFF7043,
                a.getAdTemplateList().get(0).adInfoList.get(0).adBaseInfo.productName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
        AdViews.addClose(view, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended) {
                    ended = true;
                    AdViews.cancel(timeUp);
                    listener.onSkippedAd();
                }
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShowStart();
                AdViews.postDelayed(timeUp, SHOW_MILLIS);
            }
        });
        return view;
    }

    public int getECPM() {
        // A fixed price for every splash, unlike the real SDK, where each ad carries its own eCPM.
        return AdViews.PRICE;
    }

    public void setBidEcpm(int ecpm) {
        Log.i("KsStandIn", "splash bid " + ecpm);
    }
}
