/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.xyz.standin.AdViews;

/**
 * A draw (vertical video) ad. loadAd answers onAdLoaded with a full-size block (posted); its first
 * attach reports onAdShown, a click onAdClick.
 */
public class DrawAd {

    private final Context context;
    private final String placementId;
    private final DrawAdListener listener;

    public DrawAd(Context context, String placementId, DrawAdListener listener, long timeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!BeiZis.canServe(placementId)) {
                    listener.onAdFailed(BeiZis.ERROR_NOT_READY);
                    return;
                }
                FrameLayout view = AdViews.block(context, 0xFF8D6E63, "倍孜 Draw 视频广告", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                AdViews.onFirstAttach(view, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShown();
                    }
                });
                listener.onAdLoaded(view);
            }
        });
    }
}
