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
 * A banner. loadAd puts a block of the given size (dp; 0 or less fills) with a "关闭" control into
 * the container and reports onAdLoaded (posted); the block's first attach reports onAdShown, a
 * click onAdClick, "关闭" onAdClosed.
 */
public class BannerAd {

    private final Activity activity;
    private final String placementId;
    private final BannerAdListener listener;
    private FrameLayout view;

    public BannerAd(Activity activity, String placementId, BannerAdListener listener, long timeout) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd(final int widthDp, final int heightDp, final ViewGroup container) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!BeiZis.canServe(placementId) || activity == null || container == null) {
                    listener.onAdFailed(BeiZis.ERROR_NOT_READY);
                    return;
                }
                view = AdViews.block(activity, 0xFF42A5F5, "倍孜横幅广告", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                AdViews.addClose(view, "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClosed();
                    }
                });
                AdViews.onFirstAttach(view, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShown();
                    }
                });
                container.addView(view, AdViews.size(activity, widthDp, heightDp));
                listener.onAdLoaded();
            }
        });
    }

    /** Takes the banner's view away; no event follows. */
    public void destroy() {
        AdViews.detach(view);
        view = null;
    }
}
