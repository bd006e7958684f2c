/*
 * Wraps one Hezan reward video ad for the mediation layer. The constructor fills display fields
 * through RewardVideoMaterialConverter. show() registers an activity lifecycle callback and then
 * hands the SDK an interaction listener that forwards show, click, error, completion and close
 * events. A reward result reaches the listener from onAdClose, or from the lifecycle callback when
 * a reward video activity is destroyed while the main app or a scene is active. The rewardListener
 * field links the two paths.
 */
package com.xyz.sdk.ads.source.hezan;

import android.app.Activity;

import com.hezan.sdk.d_2;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.mediation.source.VideoReportInfo;
import com.xyz.sdk.e.utils.ISceneStub;

public class HezanRewardVideoMaterial extends BaseRewardVideoMaterial {
    /**
     * Obtained from CM when the material is created. It is used both to register the lifecycle
     * callback and to check foreground state when the activity exits.
     */
    private IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);
    private com.hezan.sdk.l sourceAd;
    /**
     * Set from the inherited rewardVideoListener in show(). While it is non-null, the lifecycle
     * callback may still report a result.
     */
    private IRewardVideoListener rewardListener;
    /**
     * Created on the first download-listener registration and attached to the SDK ad only once.
     */
    private com.hezan.sdk.j.a downloadListener;

    public HezanRewardVideoMaterial(com.hezan.sdk.l sourceAd, RequestContext requestContext) {
        super(RewardVideoMaterialConverter.convert(sourceAd));
        this.sourceAd = sourceAd;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public String getECPMLevel() {
        return sourceAd.c();
    }

    @Override
    public VideoReportInfo getVideoReportInfo() {
        // Video details are reported only when the SDK's ad info is a com.hezan.sdk.b.b and its
        // Y() returns a video object. Otherwise the method returns null.
        com.hezan.sdk.b.a adInfo = sourceAd.b();
        if (adInfo != null && adInfo instanceof com.hezan.sdk.b.b) {
            com.hezan.sdk.k.c videoInfo = ((com.hezan.sdk.b.b) adInfo).Y();
            if (videoInfo != null) {
                VideoReportInfo info = new VideoReportInfo();
                info.setDuration(videoInfo.b());
                info.setVideoUrl(videoInfo.b_3);
                info.setVideoSize(videoInfo.a);
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean isDownload() {
        return sourceAd.a();
    }

    @Override
    public void notifyAbandon(int reason) {
        sourceAd.a(reason);
    }

    @Override
    public void onPicked() {
        sourceAd.d();
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
        // The base class records the listener first. The following bind attaches an SDK-side
        // listener only if none exists yet, so repeated registrations do not attach a second one.
        super.registerDownloadListener(listener);

        bindDownloadListener();
    }

    private void bindDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DownloadListenerFactory.create(this);
            sourceAd.a(downloadListener);
        }
    }

    @Override
    protected void show(Activity activity) {
        //listen activity lifecycle
        lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);

        // The exposure count rises on every show() call, before the SDK is asked to display
        // anything.
        increaseExposedCount();
        // Captured so the lifecycle callback can still report a result if the activity is
        // destroyed before onAdClose clears this field.
        this.rewardListener = rewardVideoListener;
        com.hezan.sdk.k.b.a videoInteractionListener = new com.hezan.sdk.k.b.a() {
            // Scoped to this show: onSkip sets it and onAdClose reads it to choose the result.
            private boolean skipped = false;

            @Override
            public void onAdShow() {
                // Reset at each show so a completion from an earlier play does not carry over.
                isVideoCompleted = false;
                InteractionListener listener = getInteractionListener();
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                // Click details are refreshed from the SDK's creative info at click time, when it
                // is available, before the interaction listener is told.
                d_2 creativeInfo = sourceAd.e();
                if (creativeInfo != null) {
                    setClickInfo(ClickInfoConverter.convert(creativeInfo));
                }
                InteractionListener listener = getInteractionListener();
                if (listener != null) listener.onAdClick();
            }

            public void onVideoError() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) listener.onAdError();
            }

            @Override
            public void onSkip() {
                skipped = true;
            }

            @Override
            public void onVideoComplete() {
                isVideoCompleted = true;
                rewardVideoListener.onVideoComplete();
            }

            @Override
            public void onAdClose(int closeType) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) listener.onAdClose();

                // The result code is 2 when the user skipped or closeType is 1, and 1 otherwise.
                // For example, closeType 0 after onSkip gives 2, and closeType 0 without a skip
                // gives 1.
                RewardVideoResult result = new RewardVideoResult(skipped || closeType == 1 ? 2 : 1);
                rewardVideoListener.onComplete(result);
                // Cleared so that the lifecycle callback, if it runs afterwards, finds null and
                // does not report a second result.
                rewardListener = null;
            }
        };

        sourceAd.a(activity, videoInteractionListener);
    }

    /**
     * This callback is registered on every show() call. It removes itself only when one of the two
     * named reward video activities is destroyed. Other activities reach the checks below but fail
     * the name test, so nothing is reported for them.
     */
    private final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String name = activity.getClass().getSimpleName();
            if ("XMRewardVideoActivity".equals(name) || "XMRewardVideoCompatActivity".equals(name)) {
                // Clears the shared showing flag as soon as a reward video activity goes away.
                sIsRewardVideoShowing = false;
                //stop listening before handling the exit
                lifecycleObservable.removeActivityLifecycleCallback(this);
            }

            // A RuntimeException from CM.use is caught, and that case is treated as no scene being
            // active.
            ISceneStub sceneStub = null;
            try {
                sceneStub = CM.use(ISceneStub.class);
            } catch (RuntimeException e) {
            }

            // A result is reported only when the main app is in the foreground or a scene is
            // active, and the destroyed activity is one of the two reward video activities.
            if ((lifecycleObservable.isMainAppForeground() ||
                    (sceneStub != null && sceneStub.anySceneActive())) &&
                    ("XMRewardVideoActivity".equals(name) || "XMRewardVideoCompatActivity".equals(name))) {
                //only handle when main app or a scene is active and reward video activity exited
                if (rewardListener != null) {
                    IRewardVideoListener listener = rewardListener;
                    if (listener != null) {
                        // The code is 1 if the app is in the foreground at this moment, and 2
                        // otherwise.
                        listener.onComplete(
                                new RewardVideoResult(lifecycleObservable.isAppForeground() ? 1 : 2)
                        );
                    }
                }
                // Cleared whenever the outer conditions hold, so a later destroy event reports
                // nothing.
                rewardListener = null;
            }
        }
    };
}
