/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo.splashAD;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xunmeng.amiibo.AdvertData;
import com.xunmeng.amiibo.AdvertHolder;
import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.CloseType;
import com.xunmeng.amiibo.ULinkSdk;
import com.xyz.standin.AdViews;

/**
 * A splash ad that renders while it loads. fetchAndShowIn puts a block of the requested size with
 * a "跳过" control into the container and reports onADLoadSuccessWaterFall (posted); the block's
 * first attach reports onADPresent and onADExposure and starts a countdown of SHOW_MILLIS. A click
 * reports onADClicked, "跳过" or the end of the countdown onADDismissed (once).
 */
public class SplashAdvert {

    /** How long a splash stays, in ms. */
    public static final long SHOW_MILLIS = 5000L;

    private final AdvertParam param;
    private final SplashADListener listener;
    /** The ad's data (read by the app's reader under this name). */
    private AdvertHolder d;
    private boolean dismissed;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            dismiss(CloseType.TIME_OVER);
        }
    };

    public SplashAdvert(AdvertParam param, SplashADListener listener) {
        this.param = param;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        final Exception error = ULinkSdk.refusal(param);
        if (error != null) {
            AdViews.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADLoadFailure(error);
                }
            });
            return;
        }
        d = new AdvertHolder(new AdvertData(param, "开屏"));
        FrameLayout view = AdViews.block(container.getContext(), 0xFFE53935, d.a.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        AdViews.addClose(view, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(CloseType.SKIP);
            }
        });
        container.addView(view, new FrameLayout.LayoutParams(param.getWidth() > 0 ? param.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                param.getHeight() > 0 ? param.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoadSuccessWaterFall();
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                AdViews.postDelayed(timeOver, SHOW_MILLIS);
            }
        });
    }

    public void notifyWinPrice(int price) {
        // The win price is only logged in this stub; the real SDK reports it back to its ad
        // service as the bidding result.
        Log.i("PddStandIn", "splash win " + price);
    }

    private void dismiss(int type) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        AdViews.cancel(timeOver);
        listener.onADDismissed(new CloseType(type));
    }
}
