/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.api.FnStandIn;
import com.xyz.standin.StandInAds;

/**
 * A banner that renders itself into the container: loadAd answers (posted) onReceive and puts the
 * banner into the container, or onError for a blank ad id. Each time the banner comes on screen
 * it reports its exposure; then clicks and its close.
 */
public class FnBannerAd {

    public void loadAd(final Activity activity, final ViewGroup container, final String adId,
                       final FnBannerAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasId(adId) || container == null) {
                    listener.onError(FnStandIn.ERROR_NO_AD_ID, "ad id is empty", FnStandIn.requestId());
                    return;
                }
                final StandInAds.ShowingFrame frame = new StandInAds.ShowingFrame(activity) {
                    @Override
                    protected void onAttachedToWindow() {
                        setOnShown(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExposure();
                            }
                        });
                        super.onAttachedToWindow();
                    }
                };
                FnStandIn.view(frame, FnStandIn.COLOR_AD, "banner", adId, new Runnable() {
                    @Override
                    public void run() {
                        listener.onClicked();
                    }
                }, "Close", new Runnable() {
                    @Override
                    public void run() {
                        listener.onClosed();
                    }
                });
                frame.setMinimumHeight(StandInAds.dp(activity, 50));
                listener.onReceive();
                StandInAds.fill(container, frame);
            }
        });
    }
}
