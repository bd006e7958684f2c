/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.standin.StandInAds;

/**
 * A splash of one unit. preLoad (or preLoadByToken with a token a bid answered with) loads it;
 * show puts a full-size splash with a "Skip" control into the container and reports
 * onShowSuccessed; a click reports onAdClicked, "Skip" onDismiss(1), and the end of
 * {@link #SHOW_MILLIS} onDismiss(2).
 */
public class MBSplashHandler {
    /** How long a splash stays before it ends by itself, in ms. */
    public static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean loaded;
    private boolean ended;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            end(2);
        }
    };

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Load timeout in seconds; the stand-in answers at once. */
    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    /** Loads a splash for the unit; fails for a blank unit id. */
    public void preLoad() {
        load(StandInAds.hasId(unitId), "unit id is empty", 1);
    }

    /** Loads the splash a bid won; fails for a token no bid answered with. */
    public void preLoadByToken(String token) {
        load(MBridgeStandIn.redeem(token), "unknown bid token", 2);
    }

    /** Shows the loaded splash in the container. */
    public void show(ViewGroup container) {
        show(container, null);
    }

    /** Shows the splash loaded by the token in the container. */
    public void show(ViewGroup container, String token) {
        // The token is ignored in this stub, which shows whatever the last preLoad or
        // preLoadByToken loaded; the SDK shows the ad of that token.
        final MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
        if (!loaded || container == null) {
            if (showListener != null) {
                showListener.onShowFailed(ids, "no splash loaded");
            }
            return;
        }
        String title = "Stand-in splash ad";
        String text = "A plain splash ad from the Mintegral stand-in (unit " + unitId + ")";
        StandInAds.fill(container, StandInAds.framed(StandInAds.body(activity != null ? activity : container.getContext(),
                MBridgeStandIn.COLOR_AD, MBridgeStandIn.AD_DESCRIPTION, title, text, new Runnable() {
                    @Override
                    public void run() {
                        if (!ended && showListener != null) {
                            showListener.onAdClicked(ids);
                        }
                    }
                }), "Skip", new Runnable() {
            @Override
            public void run() {
                end(1);
            }
        }));
        if (showListener != null) {
            showListener.onShowSuccessed(ids);
        }
        StandInAds.postDelayed(timeOver, SHOW_MILLIS);
    }

    private void load(final boolean ok, final String error, final int reqType) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
                if (loadListener == null) {
                    return;
                }
                if (ok) {
                    loadListener.onLoadSuccessed(ids, reqType);
                } else {
                    loadListener.onLoadFailed(ids, error, reqType);
                }
            }
        });
    }

    private void end(int type) {
        if (ended) {
            return;
        }
        ended = true;
        StandInAds.cancel(timeOver);
        if (showListener != null) {
            showListener.onDismiss(MBridgeStandIn.ids(placementId, unitId), type);
        }
    }
}
