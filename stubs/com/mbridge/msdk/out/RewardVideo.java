/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.xyz.standin.StandInAds;

/**
 * What a reward video handler holds: the load and the show.
 */
final class RewardVideo {
    final Context context;
    final String placementId;
    final String unitId;
    RewardVideoListener listener;
    private CampaignEx campaign;

    RewardVideo(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Answers a load (posted): the video, or the error when ok is false. */
    void load(final boolean ok, final String error) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
                if (!ok) {
                    if (listener != null) {
                        listener.onVideoLoadFail(ids, error);
                    }
                    return;
                }
                campaign = MBridgeStandIn.campaign("reward video", unitId, true);
                if (listener != null) {
                    listener.onLoadSuccess(ids);
                    listener.onVideoLoadSuccess(ids);
                }
            }
        });
    }

    /** Shows the loaded video on the stand-in's screen; closed after its end it is rewarded. */
    void show() {
        final MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
        if (campaign == null) {
            if (listener != null) {
                listener.onShowFail(ids, "no video loaded");
            }
            return;
        }
        MBridgeStandIn.showPage(context, campaign, true, new MBridgeStandIn.PageEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(ids);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onVideoAdClicked(ids);
                }
            }

            @Override
            public void onVideoEnd() {
                if (listener != null) {
                    listener.onVideoComplete(ids);
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    listener.onAdClose(ids, new RewardInfo(completed));
                }
            }
        });
    }
}
