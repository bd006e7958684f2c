/*
 * Wraps a loaded rewarded video for the mediation layer and relays its events. RewardVideoLoader
 * creates it on load and calls the notify methods and finishReward from the SDK listener. show
 * registers a lifecycle callback, counts the exposure, captures the base listener and shows the
 * ad. finishReward sends the verified or not-verified result and then drops the listener, so later
 * notifyVideoComplete, notifyError and finishReward calls do nothing until the next show.
 */
package com.xyz.sdk.e.source.rewardvideo;

import android.app.Activity;

import com.beizi.fusion.RewardedVideoAd;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {
    private IRewardVideoListener rewardListener;
    private RewardedVideoAd rewardedVideoAd;


    /**
     * Looked up once per material through CM; show adds the lifecycle callback to it.
     */
    private IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

    private final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes itself on the first destroyed activity of any kind, not only the one that
            // showed the ad.
            lifecycleObservable.removeActivityLifecycleCallback(this);

        }
    };

    public void setVideoCompleted(boolean videoCompleted) {
        isVideoCompleted = videoCompleted;
    }

    public RewardVideoMaterial(RewardedVideoAd ad) {
        super(RewardVideoConverter.convert(ad));
        rewardedVideoAd=ad;
    }

    public void notifyAdShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void notifyVideoComplete() {
        IRewardVideoListener rewardListener = this.rewardListener;
        if (rewardListener != null) {
            rewardListener.onVideoComplete();
        }
    }

    public void notifyAdClick() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void finishReward(boolean rewarded) {
        if (rewardListener != null) {
            RewardVideoResult rewardVideoResult = new RewardVideoResult(rewarded
                    ? RewardVideoResult.STATE_VERIFIED : RewardVideoResult.STATE_NOT_VERIFIED);
            rewardListener.onComplete(rewardVideoResult);
        }
        rewardListener = null;
    }

    public void notifyError (int code, String message) {
        if (rewardListener != null) {
            RewardVideoError rewardVideoError = new RewardVideoError(code, message);
            rewardListener.onError(rewardVideoError);
        }
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
    }

    @Override
    protected void show(Activity activity) {
        lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
        increaseExposedCount();
        // Copies the listener held by the base class, so events after show go to the listener that
        // was current at that moment.
        rewardListener=rewardVideoListener;
        // A null ad skips showing, but the exposure has already been counted.
        if (rewardedVideoAd!=null){
            rewardedVideoAd.showAd(activity);
        }


    }

    @Override
    public int getMaterialType() {
        return 5;
    }
}
