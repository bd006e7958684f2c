/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.xyz.standin.StandInAdActivity;
import com.xyz.standin.StandInAds;

/**
 * The stand-in's own shared part (no SDK API): the price of its ads and their page.
 */
final class BaiduStandIn {
    static final String TAG = "BaiduStandIn";
    /** The price (ECPM level) of every stand-in ad. */
    static final String PRICE = "130";
    static final String AD_DESCRIPTION = "baidu-ad";
    static final int COLOR_INTERSTITIAL = 0xFF1E88E5;
    static final int COLOR_VIDEO = 0xFFD81B60;

    private BaiduStandIn() {
    }

    /** Events of a page. Called on the main thread. */
    interface Events {
        void onShow();

        void onClick();

        /** The video played to its end (videos only, posted after the show). */
        void onVideoEnd();

        void onClose(boolean completed);
    }

    /**
     * Shows a page for the placement on a screen of the given type: show, (for a video, posted)
     * its end, clicks, and "Close".
     */
    static void showPage(Context context, Class<? extends StandInAdActivity> screen, final String kind,
                         final String placeId, final boolean video, final Events events) {
        StandInAdActivity.start(context, screen, new StandInAdActivity.Page() {
            private boolean completed;

            @Override
            public View createView(Activity activity, Runnable close) {
                return StandInAds.framed(StandInAds.body(activity, video ? COLOR_VIDEO : COLOR_INTERSTITIAL,
                        AD_DESCRIPTION, "Stand-in " + kind + " ad",
                        "A plain " + kind + " ad from the Baidu stand-in (place " + placeId + ")", new Runnable() {
                            @Override
                            public void run() {
                                events.onClick();
                            }
                        }), "Close", close);
            }

            @Override
            public void onShown() {
                events.onShow();
                // A video "ends" as one posted step straight after it shows, not after any playing
                // time.
                if (video) {
                    StandInAds.post(new Runnable() {
                        @Override
                        public void run() {
                            completed = true;
                            events.onVideoEnd();
                        }
                    });
                }
            }

            @Override
            public void onClosed() {
                events.onClose(completed);
            }
        });
    }

    static void logBidding(String kind, String result) {
        Log.i(TAG, kind + " bidding " + result);
    }
}
