/*
 * Adapts one Sigmob rewarded video ad to the mediation base material. show plays it in an
 * activity. The on* methods, called from the loader's listener, forward start, end, click and
 * close to whichever interaction and reward listeners are set. The close reports the reward state
 * from the flag its caller passes in.
 */
package com.xyz.sdk.e.sigmob;

import android.app.Activity;

import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

/**
 * A Sigmob reward video. RewardedVideoLoader's listener drives the on* methods: start is the show,
 * the end completes the video, and the close ends the show with result 1 when the SDK counts the
 * view as complete, else 2.
 */
public class RewardedVideoMaterial extends BaseRewardVideoMaterial {

    private final WindRewardedVideoAd videoAd;

    /**
     * A null ad makes a material that only carries a bid and cannot show.
     */
    public RewardedVideoMaterial(WindRewardedVideoAd videoAd) {
        // Only a non-null ad is converted, so a bid-only material starts without ad details.
        super(videoAd != null ? RewardedVideoConverter.toMaterial(videoAd) : null);
        this.videoAd = videoAd;
    }

    @Override
    protected void show(Activity activity) {
        // Both cases report error code -1 with a message naming which one failed, and no exposure
        // is counted.
        if (videoAd == null || activity == null) {
            IRewardVideoListener listener = rewardVideoListener;
            if (listener != null) {
                listener.onError(new RewardVideoError(-1, videoAd == null ? "no ad to show" : "activity not alive"));
            }
            return;
        }
        // Counted before the SDK show call, so a show that fails inside the SDK still counts as an
        // exposure.
        increaseExposedCount();
        videoAd.show(activity);
    }

    public void onVideoStart() {
        InteractionListener interaction = getInteractionListener();
        if (interaction != null) {
            interaction.onAdShow();
        }
    }

    public void setVideoCompleted(boolean videoCompleted) {
        // Writes the base class's completion flag; onAdClosed takes its own argument instead of
        // reading this flag.
        isVideoCompleted = videoCompleted;
    }

    public void onVideoEnd() {
        IRewardVideoListener listener = rewardVideoListener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public void onAdClicked() {
        InteractionListener interaction = getInteractionListener();
        if (interaction != null) {
            interaction.onAdClick();
        }
    }

    public void onAdClosed(boolean complete) {
        InteractionListener interaction = getInteractionListener();
        if (interaction != null) {
            interaction.onAdClose();
        }
        IRewardVideoListener listener = rewardVideoListener;
        if (listener != null) {
            // The interaction listener hears the close first, then the reward listener gets the
            // result: verified when complete is true, not verified otherwise.
            listener.onComplete(new RewardVideoResult(complete
                    ? RewardVideoResult.STATE_VERIFIED : RewardVideoResult.STATE_NOT_VERIFIED));
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }
}
