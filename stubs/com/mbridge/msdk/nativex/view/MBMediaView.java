/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBridgeStandIn;
import com.xyz.standin.StandInAds;

/**
 * The video view of a native ad: no video plays, it shows a plain video-coloured block.
 */
public class MBMediaView extends FrameLayout {

    public MBMediaView(Context context) {
        super(context);
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        StandInAds.fill(this, StandInAds.body(getContext(), MBridgeStandIn.COLOR_VIDEO, MBridgeStandIn.AD_DESCRIPTION,
                "Video", campaign != null ? campaign.getImageUrl() : "", null));
    }
}
