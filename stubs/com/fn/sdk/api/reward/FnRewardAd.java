/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.reward;

import android.app.Activity;

import com.fn.sdk.api.FnStandIn;
import com.xyz.standin.StandInAds;

/**
 * A reward video: loadOnly answers (posted) onLoaded and onCached, or onError for a blank ad id;
 * showOnly plays it on the stand-in's screen: onShow, onExpose, then (posted) onComplete and
 * onReward, clicks, and onClose.
 */
public class FnRewardAd {
    private Activity activity;
    private String adId;
    private FnRewardAdListener listener;
    private boolean loaded;

    public void loadOnly(Activity activity, final String adId, final FnRewardAdListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasId(adId)) {
                    listener.onError(FnStandIn.ERROR_NO_AD_ID, "ad id is empty", FnStandIn.requestId());
                    return;
                }
                loaded = true;
                listener.onLoaded();
                listener.onCached();
            }
        });
    }

    public void showOnly() {
        if (!loaded) {
            return;
        }
        loaded = false;
        FnStandIn.showPage(activity, FnStandIn.COLOR_VIDEO, "reward video", adId, new Runnable() {
            @Override
            public void run() {
                listener.onShow();
                listener.onExpose();
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                        listener.onReward(StandInAds.newId("fn-trade-"));
                    }
                });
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
}
