/*
 * Wraps a reward video ad as a reward video material. Creative data come from
 * RewardVideoConverter. SDK events are relayed through a RewardVideoDispatcher, which is bound in
 * the constructor and bound again on show. show also registers an activity lifecycle callback.
 * When the reward video activity is destroyed while the main app or a scene is in front, that
 * callback reports completion, unless the dispatcher already did so and cleared the listener.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.utils.ISceneStub;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * RewardVideoAd(WRAP)
 */
public class RewardVideoMaterial extends BaseRewardVideoMaterial {

    private RewardVideoAd rewardVideoAd;
    private RewardVideoDispatcher dispatcher;
    private IActivityLifecycleObservable lifecycle;

    public RewardVideoMaterial(RewardVideoAd rewardVideoAd, RewardVideoDispatcher dispatcher) {
        super(RewardVideoConverter.toMaterial(rewardVideoAd));
        // The lifecycle observable is fetched once here and used by show and by the destroy
        // callback.
        this.lifecycle = CM.use(IActivityLifecycleObservable.class);
        this.rewardVideoAd = rewardVideoAd;
        this.dispatcher = dispatcher;
        // The dispatcher keeps the interaction listener returned at this point, until a show.
        this.dispatcher.bind(getInteractionListener(), this);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public String getECPMLevel() {
        return rewardVideoAd.getECPMLevel();
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String lossNotificationWrapper(int reasonCode, int price, String winner) {
        String reason = MaterialPicker.getLossReason(reasonCode);
        rewardVideoAd.biddingFail(reason);
        return reason;
    }

    @Override
    public void winNotificationWrapper(int userBiddingPrice, int currentPrice) {
        // The user's price minus one is sent as text, so 300 becomes "299".
        int price = userBiddingPrice - 1;
        rewardVideoAd.biddingSuccess("" + price);
    }

    // 激励视频页面销毁时，若主应用或场景处于前台，则回调完成结果
    private final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity act) {
            // Only the simple class name is compared, so any activity named MobRewardVideoActivity
            // or MobRewardVideoCompatActivity counts.
            String actName = act.getClass().getSimpleName();
            if ("MobRewardVideoActivity".equals(actName) || "MobRewardVideoCompatActivity".equals(actName)) {
                // The showing flag is cleared and the callback removed whenever a reward video
                // activity is destroyed, even if no completion is reported below.
                RewardVideoMaterial.sIsRewardVideoShowing = false;
                lifecycle.removeActivityLifecycleCallback(this);
            }

            // A RuntimeException from the component lookup is treated as having no scene stub,
            // which leaves only the main app foreground check.
            ISceneStub stub = null;
            try {
                stub = CM.use(ISceneStub.class);
            } catch (RuntimeException ignore) {
            }

            // By operator precedence this means the main app is in front, or a stub exists and has
            // an active scene.
            if (lifecycle.isMainAppForeground() || stub != null && stub.anySceneActive()) {
                if ("MobRewardVideoActivity".equals(actName) || "MobRewardVideoCompatActivity".equals(actName)) {
                    if (listener != null) {
                        IRewardVideoListener tempListener = listener;
                        if (tempListener != null) {
                            // The result is 1 when isAppForeground() is true at destroy time,
                            // otherwise 2. The listener is then set to null, so a later destroy
                            // reports nothing.
                            tempListener.onComplete(new RewardVideoResult(lifecycle.isAppForeground() ? 1 : 2));
                        }
                    }
                    listener = null;
                }
            }
        }
    };

    @Override
    protected void show(Activity context) {
        // The callback is added on every show and removed only when a matching activity is
        // destroyed.
        lifecycle.addActivityLifecycleCallback(lifecycleCallback);
        increaseExposedCount();
        // The same listener serves both paths: the destroy callback here and the SDK callbacks
        // through the dispatcher, which also gets the interaction listener the show installed.
        listener = rewardVideoListener;
        bindListener(listener);
        this.dispatcher.bind(getInteractionListener(), this);
        // Without an SDK ad, the setup above still happens but nothing is shown.
        if (this.rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    private IRewardVideoListener listener;

    /**
     * Called by the dispatcher after it has reported completion.
     */
    public void clearListener() {
        this.listener = null;
    }

    private void bindListener(IRewardVideoListener listener) {
        this.dispatcher.setListener(listener);
    }
}
