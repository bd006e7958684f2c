/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.xyz.standin.StandInAds;

/**
 * An interstitial video of a unit: load (fails for a blank unit id), then show on the stand-in's
 * screen, which reports show, click, video end and close.
 */
public class MBInterstitialVideoHandler {
    /** The handler's state, under the name the app's MintegralVideoInfos reads. */
    private final VideoState a;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        a = new VideoState(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        a.listener = listener;
    }

    public void load() {
        a.load(StandInAds.hasId(a.unitId), "unit id is empty");
    }

    public void show() {
        a.show();
    }
}
