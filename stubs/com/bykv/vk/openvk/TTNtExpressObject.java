/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * An express (template) ad: a solid-colour view of the slot's express size carrying a title and
 * description. render() reports onRenderSuccess; the view reports onShow once when it is shown
 * (showInteractionExpressAd, or attached to a window by the host), onClicked on each click, and
 * onDismiss when an interstitial is closed with its "Close" control.
 */
public class TTNtExpressObject {

    private static final String TAG = "CSJStandIn";

    /** Image mode of every stand-in express ad (a large image). */
    public static final int IMAGE_MODE = 3;
    /** Interaction type passed to onShow and onClicked (the stand-in opens nothing). */
    public static final int INTERACTION_TYPE = 0;

    /** The ad's content, read by the app's NtExpressConverter under the name "c". */
    private final StandInAds.Content c;
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private NtInteractionListener listener;
    private ExpressView expressView;
    private FrameLayout overlay;
    private boolean shown;
    private boolean destroyed;

    TTNtExpressObject(Context context, VfSlot slot, StandInAds.Content content) {
        this.context = context;
        this.c = content;
        float[] size = StandInAds.expressSizeDp(context, slot);
        this.widthDp = size[0];
        this.heightDp = size[1];
    }

    /** Show, click, close and render events of an express ad. Called on the main thread. */
    public interface NtInteractionListener {
        /** The ad was shown. */
        void onShow(View view, int interactionType);

        /** The ad was clicked. */
        void onClicked(View view, int interactionType);

        /** An interstitial was closed. */
        void onDismiss();

        /** Rendering failed (the stand-in never fails). */
        void onRenderFail(View view, String message, int code);

        /** Rendering finished; width and height in dp. */
        void onRenderSuccess(View view, float width, float height);
    }

    /** Sets the listener of show, click, close and render events. */
    public void setExpressInteractionListener(NtInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders the ad; onRenderSuccess(view, widthDp, heightDp) follows on the main thread. */
    public void render() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                View view = getExpressAdView();
                if (listener != null) {
                    listener.onRenderSuccess(view, widthDp, heightDp);
                }
            }
        });
    }

    /** The ad's view, sized to the slot's express size (made on first use). */
    public View getExpressAdView() {
        if (expressView == null) {
            expressView = new ExpressView(context);
            StandInAds.fillBody(expressView, StandInAds.COLOR_EXPRESS, c);
            expressView.setLayoutParams(new ViewGroup.LayoutParams(
                    StandInAds.dp(context, widthDp), StandInAds.dp(context, heightDp)));
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !destroyed) {
                        listener.onClicked(v, INTERACTION_TYPE);
                    }
                }
            });
        }
        return expressView;
    }

    /**
     * Shows the ad as an interstitial over the activity's content, with a "Close" control, and
     * reports onShow; closing removes it and reports onDismiss. Does nothing when already showing
     * or when activity is null.
     */
    public void showInteractionExpressAd(Activity activity) {
        if (activity == null || overlay != null || destroyed) {
            Log.w(TAG, "showInteractionExpressAd ignored");
            return;
        }
        View view = getExpressAdView();
        overlay = StandInAds.showOverlay(activity, view, StandInAds.dp(activity, widthDp),
                StandInAds.dp(activity, heightDp), false, new Runnable() {
                    @Override
                    public void run() {
                        overlay = null;
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
        reportShow();
    }

    /** Image mode of the ad ({@link #IMAGE_MODE}). */
    public int getImageMode() {
        return IMAGE_MODE;
    }

    /** Extra info of the ad: "price" holds {@link TTVfSdk#STAND_IN_PRICE}. */
    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo();
    }

    /** Bidding: the ad won at the given price (logged only). */
    public void win(Double price) {
        Log.i(TAG, "express win " + price);
    }

    /** Bidding: the ad lost (logged only). */
    public void loss(Double price, String reason, String winner) {
        Log.i(TAG, "express loss " + price + " " + reason + " " + winner);
    }

    /** Removes the ad from the screen and stops all further events. */
    public void destroy() {
        destroyed = true;
        StandInAds.removeFromParent(overlay);
        overlay = null;
        StandInAds.removeFromParent(expressView);
        listener = null;
    }

    private void reportShow() {
        if (shown || destroyed) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onShow(expressView, INTERACTION_TYPE);
        }
    }

    /** The express view; it reports the show when first attached to a window. */
    private final class ExpressView extends LinearLayout {
        ExpressView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            reportShow();
        }
    }
}
