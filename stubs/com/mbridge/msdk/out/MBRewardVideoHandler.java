/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import com.xyz.standin.StandInAds;

/**
 * A reward video of a unit: load (fails for a blank unit id), then show on the stand-in's screen,
 * which reports show, click, video end and close (rewarded once the video has ended).
 */
public class MBRewardVideoHandler {
    private final RewardVideo video;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        video = new RewardVideo(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        video.listener = listener;
    }

    public void load() {
        video.load(StandInAds.hasId(video.unitId), "unit id is empty");
    }

    public void show() {
        video.show();
    }
}
