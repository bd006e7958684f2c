/*
 * Reward video material source. load posts a RewardLoadTask to the front of the main handler's
 * queue, and that task later hands the loader and returned ad to buildMaterials. buildMaterials
 * wraps one ad into a one-element list of TanxRewardVideoMaterial, or returns null when no ad is
 * given.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.content.Context;

import com.alimm.tanx.ui.ad.express.reward.ITanxRewardVideoExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoSource implements MaterialSource<TanxRewardVideoMaterial> {


    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<TanxRewardVideoMaterial> callback) {
        // Posting at the front runs the request ahead of messages already queued on the main
        // thread; load itself returns at once without a result.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new RewardLoadTask(this, callback, requestContext, context));
    }

     List<TanxRewardVideoMaterial> buildMaterials(RequestContext requestContext, ITanxAdLoader adLoader, ITanxRewardVideoExpressAd rewardAd) {
        if (null == rewardAd) {
            return null;
        }
        List<TanxRewardVideoMaterial> rewards = new ArrayList<>(1);
        rewards.add(new TanxRewardVideoMaterial(adLoader, rewardAd));
        return rewards;
    }
}
