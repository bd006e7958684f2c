/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.xyz.standin.StandInAds;

import java.util.HashMap;

/**
 * An interstitial of the unit named under "unit_id" in the properties. preload loads it (fails for
 * a blank unit id); show puts it on the stand-in's screen, which reports show, click and close.
 */
public class MBInterstitialHandler {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private InterstitialListener listener;
    private CampaignEx campaign;

    public MBInterstitialHandler(Context context, HashMap<String, Object> properties) {
        this.context = context;
        this.placementId = String.valueOf(properties.get(MBridgeConstans.PLACEMENT_ID));
        Object unit = properties.get("unit_id");
        this.unitId = unit != null ? unit.toString() : null;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
                if (!StandInAds.hasId(unitId)) {
                    if (listener != null) {
                        listener.onInterstitialLoadFail(ids, "unit id is empty");
                    }
                    return;
                }
                campaign = MBridgeStandIn.campaign("interstitial", unitId, false);
                if (listener != null) {
                    listener.onInterstitialLoadSuccess(ids);
                }
            }
        });
    }

    public void show() {
        final MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
        if (campaign == null) {
            if (listener != null) {
                listener.onInterstitialShowFail(ids, "no interstitial loaded");
            }
            return;
        }
        MBridgeStandIn.showPage(context, campaign, false, new MBridgeStandIn.PageEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onInterstitialShowSuccess(ids);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onInterstitialAdClick(ids);
                }
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    listener.onInterstitialClosed(ids);
                }
            }
        });
    }
}
