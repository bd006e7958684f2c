/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * A full-screen video. No video plays: show puts a full-screen solid-colour page with the title,
 * description and a "Close" control over the activity, reports onShow, then (posted to the main
 * thread) onVideoComplete; a click on the page reports onClick, and "Close" removes it and
 * reports onClose.
 */
public class TTFullVideoObject {

    private static final String TAG = "CSJStandIn";

    /** The ad's content, read by the app's FullVideoConverter under the name "b". */
    private final StandInAds.Content b;
    private final VfSlot slot;
    private FullVideoInteractionListener listener;
    private FrameLayout overlay;
    private boolean shown;

    TTFullVideoObject(VfSlot slot, StandInAds.Content content) {
        this.slot = slot;
        this.b = content;
    }

    /** Events of a full-screen video. Called on the main thread. */
    public interface FullVideoInteractionListener {
        /** The video page was shown. */
        void onShow();

        /** The video page was clicked. */
        void onClick();

        /** The video played to its end. */
        void onVideoComplete();

        /** The video page was closed. */
        void onClose();
    }

    /** Sets the listener of the video's events. */
    public void setFullVideoInteractionListener(FullVideoInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the video page over the activity (see the class comment). An ad is shown at most
     * once; a second call, or a null activity, is ignored.
     */
    public void show(Activity activity) {
        if (activity == null || shown) {
            Log.w(TAG, "full video show ignored");
            return;
        }
        shown = true;
        LinearLayout page = StandInAds.fillBody(new LinearLayout(activity), StandInAds.COLOR_VIDEO, b);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        overlay = StandInAds.showOverlay(activity, page, 0, 0, true, new Runnable() {
            @Override
            public void run() {
                overlay = null;
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        if (listener != null) {
            listener.onShow();
        }
        // No video plays here, so onVideoComplete arrives on the next main-thread turn after
        // onShow while the page is still up; in the real SDK it comes only once the ad's video has
        // played to its end.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                onVideoCompleted(listener);
            }
        });
    }

    /** Called on the main thread after show, when the "video" has ended. */
    void onVideoCompleted(FullVideoInteractionListener listener) {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /** The slot the ad was loaded for. */
    VfSlot getSlot() {
        return slot;
    }

    /** Image mode of the ad (a video). */
    public int getImageMode() {
        return 15;
    }

    /** Extra info of the ad: "price" holds {@link TTVfSdk#STAND_IN_PRICE}. */
    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo();
    }

    /** Bidding: the ad won at the given price (logged only). */
    public void win(Double price) {
        Log.i(TAG, "video win " + price);
    }

    /** Bidding: the ad lost (logged only). */
    public void loss(Double price, String reason, String winner) {
        Log.i(TAG, "video loss " + price + " " + reason + " " + winner);
    }
}
