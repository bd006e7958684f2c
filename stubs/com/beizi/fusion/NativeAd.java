/*
 * Stand-in for the Beizi ad SDK (com.beizi.fusion): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.standin.AdViews;

/**
 * A native (SDK-rendered) ad. loadAd answers onAdLoaded with a block of the given size (dp; a
 * height of 0 or less is a quarter of the width) with a "关闭" control (posted); its first attach
 * reports onAdShown, a click onAdClick, "关闭" onAdClosed(view).
 */
public class NativeAd {

    private final Context context;
    private final String placementId;
    private final NativeAdListener listener;

    public NativeAd(Context context, String placementId, NativeAdListener listener, long timeout, int modelType) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd(final float widthDp, final float heightDp) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                if (!BeiZis.canServe(placementId)) {
                    listener.onAdFailed(BeiZis.ERROR_NOT_READY);
                    return;
                }
                final FrameLayout view = AdViews.block(context, 0xFF66BB6A, "倍孜信息流广告", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                AdViews.addClose(view, "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdViews.detach(view);
                        listener.onAdClosed(view);
                    }
                });
                float width = widthDp > 0 ? widthDp : 360;
                view.setLayoutParams(new ViewGroup.LayoutParams(AdViews.dp(context, width),
                        AdViews.dp(context, heightDp > 0 ? heightDp : width / 4)));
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
