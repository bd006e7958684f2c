/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.standin.AdViews;

/**
 * A splash ad. loadAd reports onAdLoaded (posted); show puts a full-size block with a "跳过"
 * control (the app's own skip view, when given, is not used) into the container. Its first attach
 * reports onAdShown and starts a countdown with onAdTick each second down to onAdTick(0); a click
 * reports onAdClicked, "跳过" onAdClosed.
 */
public class SplashAd {

    private final Activity activity;
    private final String placementId;
    private final AdListener listener;
    private long remaining = 5000L;
    private boolean ended;

    public SplashAd(Activity activity, View skipView, String placementId, AdListener listener, long timeout) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ended) {
                return;
            }
            remaining = Math.max(0, remaining - 1000L);
            listener.onAdTick(remaining);
            if (remaining == 0) {
                ended = true;
            } else {
                AdViews.postDelayed(this, 1000L);
            }
        }
    };

    public void loadAd() {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (BeiZis.canServe(placementId) && activity != null) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(BeiZis.ERROR_NOT_READY);
                }
            }
        });
    }

    public void show(ViewGroup container) {
        FrameLayout view = AdViews.block(container.getContext(), 0xFFFFA726, "倍孜开屏广告", new View.OnClickListener() {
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
                    AdViews.cancel(tick);
                    listener.onAdClosed();
                }
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShown();
                AdViews.postDelayed(tick, 1000L);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
