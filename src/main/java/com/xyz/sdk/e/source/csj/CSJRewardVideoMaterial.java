/*
 * Wraps one loaded reward video and plays it at most once. show refuses a second play or a dead
 * activity. Otherwise it installs an SDK listener that sends show, click and close to the internal
 * interaction listener, and video completion to the reward listener. The reward verdict arrives in
 * onRewardVerify and is read only at close, where it picks the result state. Win and loss calls
 * report the auction outcome to the SDK.
 */
package com.xyz.sdk.e.source.csj;

import android.app.Activity;

import com.bykv.vk.openvk.TTRewardVideoObject;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.utils.IUtils;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * A reward video. On close the caller gets RewardVideoResult 1 when the SDK verified the reward,
 * else 2. The ad plays once; a second show, or a show without a live activity, reports an error.
 */
public class CSJRewardVideoMaterial extends BaseRewardVideoMaterial {

    private final TTRewardVideoObject rewardVideoObject;
    /**
     * Set before the SDK play starts and never cleared, so every later show call takes the error
     * path.
     */
    private boolean shown;
    /**
     * Holds the SDK's last verdict. It stays false if onRewardVerify never comes before close,
     * which yields the not-verified state.
     */
    private boolean rewardVerified;

    public CSJRewardVideoMaterial(TTRewardVideoObject ad) {
        super(FullVideoConverter.convertFullVideo(ad));
        rewardVideoObject = ad;
    }

    @Override
    protected void show(Activity activity) {
        // The order of the checks picks the message: a second show reports "already shown" even
        // with a dead activity. A null activity is caught before the liveness call, so that call
        // never gets null.
        if (shown || activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
            IRewardVideoListener listener = rewardVideoListener;
            if (listener != null) {
                listener.onError(new RewardVideoError(-1, shown ? "already shown" : "activity not alive"));
            }
            return;
        }
        // The flag and the exposure count change only after the guard passes, so a refused show
        // counts nothing.
        shown = true;
        increaseExposedCount();
        rewardVideoObject.setRewardInteractionListener(new TTRewardVideoObject.RewardInteractionListener() {
            @Override
            public void onShow() {
                InteractionListener interaction = getInteractionListener();
                if (interaction != null) {
                    interaction.onAdShow();
                }
            }

            @Override
            public void onClick() {
                // The internal listener also passes the click on to the caller.
                InteractionListener interaction = getInteractionListener();
                if (interaction != null) {
                    interaction.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                isVideoCompleted = true;
                IRewardVideoListener listener = rewardVideoListener;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name) {
                // The amount and name from the SDK are not kept; only the verdict is.
                rewardVerified = verified;
            }

            @Override
            public void onClose() {
                // The interaction close goes out before the reward result.
                InteractionListener interaction = getInteractionListener();
                if (interaction != null) {
                    interaction.onAdClose();
                }
                IRewardVideoListener listener = rewardVideoListener;
                if (listener != null) {
                    // A verified reward gives STATE_VERIFIED, and anything else gives
                    // STATE_NOT_VERIFIED.
                    listener.onComplete(new RewardVideoResult(rewardVerified
                            ? RewardVideoResult.STATE_VERIFIED : RewardVideoResult.STATE_NOT_VERIFIED));
                }
            }
        });
        rewardVideoObject.show(activity);
    }

    @Override
    public int getMaterialType() {
        // Always 5 here, whatever the image mode.
        return 5;
    }

    @Override
    public String getECPMLevel() {
        return CSJSdkManager.priceOf(rewardVideoObject.getMediaExtraInfo());
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        setFirstEcpm(ecpm);
        rewardVideoObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        String csjLossReason = MaterialPicker.lossReason(reason);
        rewardVideoObject.loss(MaterialPicker.lossPrice(reason, adn), csjLossReason,
                MaterialPicker.winnerIdea(reason, winnerIdeaId));
        return "" + csjLossReason;
    }
}
