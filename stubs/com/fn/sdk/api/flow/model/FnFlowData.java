/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.flow.model;

import android.content.Context;
import android.view.View;

import com.fn.sdk.api.FnStandIn;
import com.xyz.standin.StandInAds;

/**
 * One feed ad the SDK renders: render makes its view, getViews returns it. Once on screen it
 * reports its exposure, then clicks and its close.
 */
public class FnFlowData {
    private final Context context;
    private final String adId;
    private final Events events;
    private StandInAds.ShowingFrame view;

    /** Where the ad's events go (its FnFLowAd's listener). */
    public interface Events {
        void onExposure();

        void onClick();

        void onClose(FnFlowData data);
    }

    public FnFlowData(Context context, String adId, Events events) {
        this.context = context;
        this.adId = adId;
        this.events = events;
    }

    public void render() {
        if (view != null) {
            return;
        }
        view = new StandInAds.ShowingFrame(context);
        FnStandIn.view(view, FnStandIn.COLOR_AD, "feed", adId, new Runnable() {
            @Override
            public void run() {
                events.onClick();
            }
        }, "Close", new Runnable() {
            @Override
            public void run() {
                events.onClose(FnFlowData.this);
            }
        });
        view.setMinimumHeight(StandInAds.dp(context, 120));
        view.setOnShown(new Runnable() {
            @Override
            public void run() {
                events.onExposure();
            }
        });
    }

    /** The rendered view, or null before render. */
    public View getViews() {
        return view;
    }
}
