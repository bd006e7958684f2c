/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * A splash ad: a full-size solid-colour view with the title, description and a "Skip" control.
 * When the view is first attached to a window it reports onShow and starts a countdown of
 * {@link #SHOW_MILLIS}; a click reports onClicked, "Skip" reports onSkip, and the end of the
 * countdown reports onTimeOver (only one of the last two).
 */
public class TTSplashObject {

    private static final String TAG = "CSJStandIn";

    /** How long a splash stays before onTimeOver, in ms. */
    public static final long SHOW_MILLIS = 3000L;

    private final StandInAds.Content content;
    private final Context context;
    private SplashInteractionListener listener;
    private SplashView splashView;
    private boolean shown;
    private boolean ended;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (ended) {
                return;
            }
            ended = true;
            if (listener != null) {
                listener.onTimeOver();
            }
        }
    };

    TTSplashObject(Context context, StandInAds.Content content) {
        this.context = context;
        this.content = content;
    }

    /** Events of a splash ad. Called on the main thread. */
    public interface SplashInteractionListener {
        /** The splash was shown. */
        void onShow(View view);

        /** The splash was clicked. */
        void onClicked(View view);

        /** The user skipped the splash. */
        void onSkip();

        /** The splash's time ran out. */
        void onTimeOver();
    }

    /** Sets the listener of the splash's events. */
    public void setSplashInteractionListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    /** The splash view (MATCH_PARENT; made on first use); the host adds it to its container. */
    public View getSplashView() {
        if (splashView == null) {
            splashView = new SplashView(context);
            splashView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final LinearLayout body = StandInAds.fillBody(new LinearLayout(context), StandInAds.COLOR_SPLASH, content);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClicked(splashView);
                    }
                }
            });
            splashView.addView(body, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashView.addView(StandInAds.cornerButton(context, "Skip", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ended) {
                        return;
                    }
                    ended = true;
                    StandInAds.cancel(timeOver);
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            }));
        }
        return splashView;
    }

    /** Extra info of the ad: "price" holds {@link TTVfSdk#STAND_IN_PRICE}. */
    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo();
    }

    /** Bidding: the ad won at the given price (logged only). */
    public void win(Double price) {
        Log.i(TAG, "splash win " + price);
    }

    /** Bidding: the ad lost (logged only). */
    public void loss(Double price, String reason, String winner) {
        Log.i(TAG, "splash loss " + price + " " + reason + " " + winner);
    }

    /** Stops the countdown and all further events, and detaches the view. */
    public void destroy() {
        ended = true;
        StandInAds.cancel(timeOver);
        StandInAds.removeFromParent(splashView);
        listener = null;
    }

    /** The splash view; it reports the show and starts the countdown when first attached. */
    private final class SplashView extends FrameLayout {
        SplashView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (shown || ended) {
                return;
            }
            shown = true;
            if (listener != null) {
                listener.onShow(this);
            }
            StandInAds.postDelayed(timeOver, SHOW_MILLIS);
        }
    }
}
