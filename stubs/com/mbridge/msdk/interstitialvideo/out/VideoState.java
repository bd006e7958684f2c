/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeStandIn;
import com.mbridge.msdk.out.RewardInfo;
import com.xyz.standin.StandInAds;

import java.util.ArrayList;

/**
 * What an interstitial video handler holds: its loaded campaigns (kept as j.N, the names the app's
 * MintegralVideoInfos reads), the load and the show.
 */
final class VideoState {
    final Context context;
    final String placementId;
    final String unitId;
    final Campaigns j = new Campaigns();
    InterstitialVideoListener listener;

    /** The loaded campaigns, under the name the app's reader looks for. */
    static final class Campaigns {
        ArrayList<CampaignEx> N = new ArrayList<>();
    }

    VideoState(Context context, String placementId, String unitId) {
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
                j.N.clear();
                j.N.add(MBridgeStandIn.campaign("interstitial video", unitId, true));
                if (listener != null) {
                    listener.onLoadSuccess(ids);
                    listener.onVideoLoadSuccess(ids);
                }
            }
        });
    }

    /** Shows the loaded video on the stand-in's screen. */
    void show() {
        final MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
        if (j.N.isEmpty()) {
            if (listener != null) {
                listener.onShowFail(ids, "no video loaded");
            }
            return;
        }
        MBridgeStandIn.showPage(context, j.N.get(0), true, new MBridgeStandIn.PageEvents() {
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
