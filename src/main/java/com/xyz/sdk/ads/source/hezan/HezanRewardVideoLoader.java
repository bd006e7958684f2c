/*
 * Requests reward video ads from the Hezan SDK reached through a_2.a().b(), building the request
 * from RequestContext fields with the b_2.a builder. The SDK reports to a RewardVideoLoadCallback,
 * which posts a LoadNotifier or ErrorNotifier to the main thread. LoadNotifier then calls
 * convertMaterials here to wrap each SDK ad in a HezanRewardVideoMaterial before the listener
 * receives them.
 */
package com.xyz.sdk.ads.source.hezan;

import android.content.Context;

import com.hezan.sdk.a_2;
import com.hezan.sdk.b_2;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Hezan reward video material loader
 */
public class HezanRewardVideoLoader implements MaterialSource<IRewardVideoMaterial> {

    /**
     * Requests a reward video ad from the Hezan SDK.
     *
     * @param context    android context
     * @param reqContext request context
     * @param listener   load listener
     */
    @Override
    public void load(Context context, RequestContext reqContext, final LoadCallback<IRewardVideoMaterial> listener) {
        // The trailing no-argument a() finishes the builder. The resulting request goes to the SDK
        // together with a new callback that holds this loader, the listener and the request
        // context.
        a_2.a().b().a(
                new b_2.a()
                        .d(reqContext.appId)
                        .e(reqContext.slotId)
                        .f(reqContext.userId)
                        .a(1)
                        .a(reqContext.imageWidth)
                        .b(reqContext.imageHeight)
                        .c(reqContext.timeout)
                        .b(reqContext.expressWidth)
                        .c(reqContext.expressHeight)
                        .a(reqContext.rewardAmount)
                        .g(reqContext.mediaExtra)
                        .h(reqContext.requestId)
                        .b(reqContext.rewardName)
                        .a(),
                new RewardVideoLoadCallback(this, listener, reqContext));
    }

    /**
     * Returns null, not an empty list, when sourceAds is null or empty. Otherwise it returns one
     * HezanRewardVideoMaterial per ad, in input order, each sharing the same request context.
     */
    final List<IRewardVideoMaterial> convertMaterials(RequestContext requestContext, List<com.hezan.sdk.l> sourceAds) {
        if (sourceAds == null || sourceAds.isEmpty()) return null;

        List<IRewardVideoMaterial> result = new ArrayList<IRewardVideoMaterial>(sourceAds.size());
        for (com.hezan.sdk.l sourceAd : sourceAds) {
            result.add(new HezanRewardVideoMaterial(sourceAd, requestContext));
        }

        return result;
    }
}
