/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

/**
 * A reward video: a {@link TTFullVideoObject} that also grants its reward. With a
 * {@link RewardInteractionListener} set, onVideoComplete is followed by
 * onRewardVerify(true, amount, name) with the slot's reward amount and name.
 */
public class TTRewardVideoObject extends TTFullVideoObject {

    TTRewardVideoObject(VfSlot slot, StandInAds.Content content) {
        super(slot, content);
    }

    /** Events of a reward video: those of a full-screen video plus the reward. */
    public interface RewardInteractionListener extends FullVideoInteractionListener {
        /** The reward was granted (always verified in the stand-in). */
        void onRewardVerify(boolean verified, int amount, String name);
    }

    /** Sets the listener of the video's events and its reward. */
    public void setRewardInteractionListener(RewardInteractionListener listener) {
        setFullVideoInteractionListener(listener);
    }

    @Override
    void onVideoCompleted(FullVideoInteractionListener listener) {
        super.onVideoCompleted(listener);
        if (listener instanceof RewardInteractionListener) {
            ((RewardInteractionListener) listener).onRewardVerify(true, getSlot().getRewardAmount(),
                    getSlot().getRewardName());
        }
    }
}
