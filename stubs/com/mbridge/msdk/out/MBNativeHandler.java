/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;
import com.xyz.standin.StandInAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native (self-render) ads of a unit. load answers with "ad_num" campaigns (1 to 3; video ones
 * when "videoSupport" is set), or an error for a blank unit id. registerView makes the click views
 * report clicks and reports the impression once the ad view is on screen.
 */
public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    /** The properties of a unit; callers add "ad_num" and the video settings. */
    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put(MBridgeConstans.PLACEMENT_ID, placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    /** Download events would come here; the stand-in's ads download nothing. */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        answer(true, null);
    }

    /** Answers a load (posted): the campaigns, or the error when ok is false. */
    void answer(final boolean ok, final String error) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                Object unit = properties.get("unit_id");
                String unitId = unit != null ? unit.toString() : null;
                if (!ok || !StandInAds.hasId(unitId)) {
                    adListener.onAdLoadError(ok ? "unit id is empty" : error);
                    return;
                }
                Object num = properties.get("ad_num");
                int count = Math.max(1, Math.min(3, num instanceof Integer ? (Integer) num : 1));
                boolean video = Boolean.TRUE.equals(properties.get("videoSupport"));
                List<Campaign> campaigns = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    campaigns.add(MBridgeStandIn.campaign("native", unitId, video));
                }
                adListener.onAdLoaded(campaigns, 2);
            }
        });
    }

    /** Clicks on the click views report onAdClick; the impression is reported once on screen. */
    public void registerView(View view, List<View> clickViews, final Campaign campaign) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        };
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(click);
            }
        }
        final Runnable impression = new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(1);
                }
            }
        };
        if (view.isAttachedToWindow()) {
            StandInAds.post(impression);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                StandInAds.post(impression);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
