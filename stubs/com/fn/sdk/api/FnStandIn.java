/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.xyz.standin.StandInAdActivity;
import com.xyz.standin.StandInAds;

/**
 * The stand-in's own shared part (no SDK API): its errors, the content of its ads and their views.
 */
public final class FnStandIn {
    /** Code of a load without an ad id. */
    public static final int ERROR_NO_AD_ID = 40001;
    public static final String AD_DESCRIPTION = "fn-ad";
    public static final int COLOR_SPLASH = 0xFFFFA000;
    public static final int COLOR_AD = 0xFF43A047;
    public static final int COLOR_VIDEO = 0xFF3949AB;

    private FnStandIn() {
    }

    /** A new request id, which every answer carries. */
    public static String requestId() {
        return StandInAds.newId("fn-req-");
    }

    /** A framed ad of the kind: the body reports clicks, the control (given text) its own action. */
    public static FrameLayout view(FrameLayout frame, int color, String kind, String adId, Runnable onClick,
                                   String control, Runnable onControl) {
        return StandInAds.framed(frame, StandInAds.body(frame.getContext(), color, AD_DESCRIPTION,
                "Stand-in " + kind + " ad", "A plain " + kind + " ad from the Funeng stand-in (id " + adId + ")",
                onClick), control, onControl);
    }

    /**
     * Shows a full-screen page of the kind on the stand-in's screen; onShown, clicks and "Close" go to
     * the page's events.
     */
    public static void showPage(Context context, final int color, final String kind, final String adId,
                                final Runnable onShown, final Runnable onClick, final Runnable onClosed) {
        StandInAdActivity.start(context, StandInAdActivity.class, new StandInAdActivity.Page() {
            @Override
            public View createView(Activity activity, Runnable close) {
                return view(new FrameLayout(activity), color, kind, adId, onClick, "Close", close);
            }

            @Override
            public void onShown() {
                onShown.run();
            }

            @Override
            public void onClosed() {
                onClosed.run();
            }
        });
    }
}
