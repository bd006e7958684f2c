/*
 * Receives the result of a reward video load started by RewardLoadTask and reports it through that
 * task's callback. A single ad is turned into materials by the task's RewardVideoSource together
 * with this loader, and an SDK error becomes a LoadMaterialError with code -1. The list and
 * no-argument overloads do nothing.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardVideoExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;

import java.util.List;

class RewardLoadCallback implements ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardVideoExpressAd> {
    final RewardLoadTask task;
    final ITanxAdLoader loader;

    RewardLoadCallback(RewardLoadTask task, ITanxAdLoader loader) {
        this.task = task;
        this.loader = loader;
    }

    @Override
    public void a(ITanxRewardVideoExpressAd iTanxRewardVideoExpressAd) {
        // buildMaterials returns null for a null ad, so onLoaded can receive null instead of a
        // list.
        List<TanxRewardVideoMaterial> rewardVideoMaterials = task.source.buildMaterials(task.requestContext, loader, iTanxRewardVideoExpressAd);
        task.callback.onLoaded(rewardVideoMaterials);
    }

    public void a(TanxError tanxError) {
        LoadMaterialError error = new LoadMaterialError(-1, tanxError.getMessage());
        task.callback.onError(error);
    }

    public void a(List<ITanxRewardVideoExpressAd> list) {

    }

    public void a() {

    }
}
