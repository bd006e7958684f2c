/*
 * Callbacks for one shown reward video: a click, the end of playback, the close with its
 * RewardVideoResult, and failures as a RewardVideoError. onVideoComplete and onComplete are
 * separate events.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

/**
 * The caller's listener for a shown reward video.
 */
public interface IRewardVideoListener {

    void onAdClick();

    void onVideoComplete();

    /**
     * The video was closed; the result tells whether the reward was earned.
     */
    void onComplete(RewardVideoResult result);

    void onError(RewardVideoError error);
}
