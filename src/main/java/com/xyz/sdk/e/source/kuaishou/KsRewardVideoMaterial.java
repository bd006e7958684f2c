/*
 * Wraps one Kuaishou reward video ad as a reward material that reports its price and turns SDK
 * playback events into reward results for the mediation listener. show adds a per-instance
 * activity-lifecycle callback, resets the reward flags and installs an SDK listener.
 * onRewardVerify marks the reward as earned, and onPageDismiss completes with a verified or
 * not-verified result. When the SDK's reward activity is destroyed while the main app is
 * foreground or a scene is active, the lifecycle callback completes the same way. rewardCompleted
 * lets only the first of these two paths call onComplete for a show.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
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
import com.xyz.sdk.e.utils.ISceneStub;

public class KsRewardVideoMaterial extends BaseRewardVideoMaterial {
    private KsRewardVideoAd rewardVideoAd;
    /**
     * Reset by show and set by whichever of onPageDismiss or the destroy hook completes first, so
     * the other one skips onComplete.
     */
    private boolean rewardCompleted = false;
    /**
     * Copy of the base rewardVideoListener taken by show, used by the destroy hook. It is set to
     * null after completion in either path.
     */
    private IRewardVideoListener rewardListener;

    public KsRewardVideoMaterial(KsRewardVideoAd ad) {
        super(KsRewardVideoConverter.convert(ad));
        this.rewardVideoAd = ad;
    }

    @Override
    public String getECPMLevel() {
        return "" + rewardVideoAd.getECPM();
    }

    @Override
    public void onBiddingWin(int firstEcpm) {
        rewardVideoAd.setBidEcpm(firstEcpm);
        setFirstEcpm(firstEcpm);
    }

    /**
     * The comparison is exact and case-sensitive, so the landscape names need the uppercase KS
     * just as written.
     */
    private static boolean isRewardActivity(String activityName) {
        return "KsRewardVideoActivity".equals(activityName)
                || "KsRewardVideoCompatActivity".equals(activityName)
                || "KSRewardLandScapeVideoActivity".equals(activityName)
                || "KSRewardLandScapeVideoCompatActivity".equals(activityName);
    }

    /**
     * Set by onRewardVerify and reset in show, so it holds for the current show only.
     */
    boolean rewardVerified = false;

    /**
     * Resolved per instance when the material is constructed.
     */
    private IActivityLifecycleObservable activityObservable =
            CM.use(IActivityLifecycleObservable.class);
    /**
     * Per-instance callback, added on each show. It removes itself when a reward activity is
     * destroyed.
     */
    private final ActivityLifecycleCallback lifecycleCallback = new
            ActivityLifecycleCallbackAdapter() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    String activityName = activity.getClass().getSimpleName();
                    // Destroying a reward activity clears sIsRewardVideoShowing and removes this
                    // callback, so later activity destroys no longer reach it until the next show
                    // adds it again.
                    if (isRewardActivity(activityName)) {
                        sIsRewardVideoShowing = false;
                        activityObservable.removeActivityLifecycleCallback(this);
                    }
                    ISceneStub sceneStub = null;
                    // A RuntimeException from the lookup is swallowed and leaves sceneStub null,
                    // which counts as no active scene.
                    try {
                        sceneStub = CM.use(ISceneStub.class);
                    } catch (RuntimeException e) {
                    }

                    // If neither condition holds, this destroy completes nothing and leaves
                    // rewardListener set, and completion is left to onPageDismiss.
                    if (activityObservable.isMainAppForeground()
                            || (sceneStub != null && sceneStub.anySceneActive())) {
                        if (isRewardActivity(activityName)) {
                            if (rewardListener != null) {
                                if (!rewardCompleted) {
                                    rewardCompleted = true;
                                    // For example, if onRewardVerify fired before the activity
                                    // closed, the result is STATE_VERIFIED; otherwise it is
                                    // STATE_NOT_VERIFIED.
                                    RewardVideoResult result =
                                            new RewardVideoResult(rewardVerified ?
                                                    RewardVideoResult.STATE_VERIFIED : RewardVideoResult.STATE_NOT_VERIFIED);
                                    rewardListener.onComplete(result);
                                }
                            }
                            rewardListener = null;
                        }
                    }
                }
            };

    @Override
    protected void show(Activity target) {
        // Added on every show; the destroy of a reward activity removes it again.
        activityObservable.addActivityLifecycleCallback(lifecycleCallback);
        increaseExposedCount();
        // Snapshot for the destroy hook, which runs outside the SDK listener.
        rewardListener = rewardVideoListener;
        rewardCompleted = false;
        // Both flags are cleared so a verification or completion from an earlier show cannot leak
        // into this one.
        rewardVerified = false;
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Cleared at each start and set at play end, so it reflects only the current
                // playback.
                isVideoCompleted = false;
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                isVideoCompleted = true;
                rewardVideoListener.onVideoComplete();
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdError();
                }
                // The SDK's two error codes are not passed on; the listener receives code 1 with a
                // fixed message.
                RewardVideoError materialError = new RewardVideoError(1, "callback error");
                rewardVideoListener.onError(materialError);
            }

            @Override
            public void onPageDismiss() {
                InteractionListener interactionListener = getInteractionListener();
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }

                // Skipped if the destroy hook already completed this show.
                if (!rewardCompleted) {
                    rewardCompleted = true;
                    RewardVideoResult result =
                            new RewardVideoResult(rewardVerified ? RewardVideoResult.STATE_VERIFIED :
                                    RewardVideoResult.STATE_NOT_VERIFIED);
                    rewardVideoListener.onComplete(result);
                }
                // Cleared so a destroy that follows finds no listener and does not complete again.
                rewardListener = null;
            }

            @Override
            public void onVideoSkipToEnd(long l) {

            }

            @Override
            public void onRewardVerify() {
                // Only marks the reward; the result is delivered later, at dismiss or destroy.
                rewardVerified = true;
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }
        });
        // Shown with a null play config.
        rewardVideoAd.showRewardVideoAd(target, null);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {

    }

}
