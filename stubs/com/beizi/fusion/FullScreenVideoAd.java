/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.xyz.standin.AdViews;

/**
 * A full-screen video (no video plays). loadAd reports onAdLoaded (posted), after which isLoaded
 * is true. showAd lays a full-screen block over the activity and reports onAdShown; a click
 * reports onAdClick, "关闭" onAdClosed.
 */
public class FullScreenVideoAd {

    private final String placementId;
    private final FullScreenVideoAdListener listener;
    private int adVersion;
    private boolean loaded;

    public FullScreenVideoAd(Context context, String placementId, FullScreenVideoAdListener listener, long timeout) {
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
                    loaded = true;
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(BeiZis.ERROR_NOT_READY);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        AdViews.overlay(activity, 0xFF5C6BC0, "倍孜全屏视频广告 (v" + adVersion + ")", new View.OnClickListener() {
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
