/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.xyz.standin.AdViews;

/**
 * A splash ad. loadAdOnly reports onSplashAdSuccessLoad (posted); showAd puts a full-size block
 * with a "跳过" control into the container. Its first attach reports onSplashAdSuccessPresent and
 * starts a countdown of SHOW_MILLIS; a click reports onSplashAdClicked, "跳过" or the end of the
 * countdown onSplashClosed (once). Unless the request disables it, the block is taken away then.
 */
public class WindSplashAD {

    /** How long a splash stays, in ms. */
    public static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private FrameLayout view;
    private boolean closed;

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            if (closed) {
                return;
            }
            closed = true;
            AdViews.cancel(this);
            if (!request.isDisableAutoHideAd()) {
                AdViews.detach(view);
            }
            listener.onSplashClosed();
        }
    };

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                String placementId = request == null ? null : request.getPlacementId();
                WindAdError error = activity == null ? new WindAdError(600102, "no activity") : WindAds.refusal(placementId);
                if (error != null) {
                    listener.onSplashAdFailToLoad(error, placementId);
                } else {
                    listener.onSplashAdSuccessLoad();
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        view = AdViews.block(container.getContext(), 0xFFEC407A, "Sigmob 开屏广告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClicked();
            }
        });
        AdViews.addClose(view, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdSuccessPresent();
                AdViews.postDelayed(close, SHOW_MILLIS);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
