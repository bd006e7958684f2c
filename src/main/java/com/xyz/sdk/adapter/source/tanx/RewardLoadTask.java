/*
 * Runnable that starts one reward video request for RewardVideoSource when it runs. It first
 * requires a live top activity and reports error -1 otherwise. It then builds a slot from the
 * request's slot id and creates a loader from the stored context. Both go to the SDK with a
 * RewardLoadCallback that reads this task's source, callback and request context later, and the
 * value 3000 as the last argument.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.app.Activity;
import android.content.Context;

import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IUtils;

class RewardLoadTask implements Runnable {
    final RewardVideoSource source;
    final LoadCallback callback;
    final RequestContext requestContext;
    final Context context;

    RewardLoadTask(RewardVideoSource source, LoadCallback callback, RequestContext requestContext, Context context) {
        this.source = source;
        this.callback = callback;
        this.requestContext = requestContext;
        this.context = context;
    }

    @Override
    public void run() {
        Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
        // A missing top activity and one the utilities report as not alive both end the task
        // before any SDK call; the error is dropped when no callback was given.
        if (null == activity || !CM.use(IUtils.class).isActivityAlive(activity)) {
            if (null != callback) {
                LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                callback.onError(error);
            }
            return;
        }
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder().pid(requestContext.slotId).build();
        ITanxAdLoader adLoader = TanxSdk.getSDKManager().createAdLoader(context);
        // The callback holds this task and the loader so the result can be wrapped and delivered
        // after run has returned.
        adLoader.loadRewardVideoAd(tanxAdSlot, new RewardLoadCallback(this, adLoader), 3000L);
    }
}
