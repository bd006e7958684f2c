/*
 * Wraps a loaded Mintegral reward video handler as a mediation reward video material, with
 * metadata from RewardVideoSources.create. The loader's listener calls the notify methods. Show
 * and click go to the base interaction listener, while completion, errors and the close result go
 * to the inherited rewardVideoListener, each skipped when that listener is null. show() counts an
 * exposure and then plays through the stored handler.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

public class MBRewardVideoMaterial extends BaseRewardVideoMaterial {

    private MBRewardVideoHandler rewardHandler;

    public MBRewardVideoMaterial(MBRewardVideoHandler handler) {
        super(RewardVideoSources.create(handler));

        this.rewardHandler = handler;
    }

    public void notifyComplete(boolean isEnd) {
        if (rewardVideoListener != null) {
            // Maps the close flag to a result code: isEnd true gives 1, false gives 2, so
            // isCompleteView() false at close reports 2.
            RewardVideoResult result = new RewardVideoResult(isEnd ? 1 : 2);
            rewardVideoListener.onComplete(result);
        }
    }

    public void notifyAdClick() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyAdShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void notifyVideoComplete() {
        if (rewardVideoListener != null) {
            rewardVideoListener.onVideoComplete();
        }
    }

    public void notifyError(String msg) {
        if (rewardVideoListener != null) {
            // Show errors always carry code -1 with the SDK's message.
            RewardVideoError revError = new RewardVideoError(-1, msg);
            rewardVideoListener.onError(revError);
        }
    }

    public void setVideoCompleted(boolean videoCompleted) {
        this.isVideoCompleted = videoCompleted;
    }

    @Override
    protected void show(Activity activity) {
        increaseExposedCount();
        // With a null handler the exposure is still counted but nothing is shown.
        if (rewardHandler != null) {
            rewardHandler.show();
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return true;
    }
}
