/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.standin.StandInAds;

/**
 * An advanced native (template) ad of a unit, rendered by the SDK into its own view group. load
 * (or loadByToken with a token a bid answered with) fills the view group with the ad and a
 * "Close" control; the impression is reported when the view group is on screen, then clicks and
 * the close.
 */
public class MBNativeAdvancedHandler {
    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final StandInAds.ShowingFrame adView;
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
        this.adView = new StandInAds.ShowingFrame(activity);
    }

    /** Size of the ad in dp. */
    public void setNativeViewSize(int width, int height) {
        adView.setMinimumWidth(StandInAds.dp(activity, width));
        adView.setMinimumHeight(StandInAds.dp(activity, height));
    }

    /**
     * Ignored in this stub, which always adds the "Close" control; in the SDK it shows or hides
     * the close button.
     */
    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    /**
     * Ignored here because the stub's ads play no sound; in the SDK it sets whether the video
     * starts muted.
     */
    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int mode) {
    }

    /** The view group the ad is rendered into. */
    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        answer(StandInAds.hasId(unitId), "unit id is empty");
    }

    public void loadByToken(String token) {
        answer(MBridgeStandIn.redeem(token), "unknown bid token");
    }

    /**
     * Empty in this stub; the SDK pauses the template's video here and resumes it in onResume.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    private void answer(final boolean ok, final String error) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                final MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
                if (!ok) {
                    if (listener != null) {
                        listener.onLoadFailed(ids, error);
                    }
                    return;
                }
                adView.removeAllViews();
                StandInAds.framed(adView, StandInAds.body(activity, MBridgeStandIn.COLOR_NATIVE,
                        MBridgeStandIn.AD_DESCRIPTION, "Stand-in template ad",
                        "A plain template ad from the Mintegral stand-in (unit " + unitId + ")", new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onClick(ids);
                                }
                            }
                        }), "Close", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onClose(ids);
                        }
                    }
                });
                adView.setOnShown(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLogImpression(ids);
                        }
                    }
                });
                if (listener != null) {
                    listener.onLoadSuccessed(ids);
                }
            }
        });
    }
}
