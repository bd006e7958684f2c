/*
 * Reward video source for Kuaishou. load parses the request's slot id into a position id and
 * rejects values that are not positive by posting error 90001 to the main thread. Otherwise it
 * asks the SDK's load manager and maps each answer onto the LoadCallback: an error becomes a
 * LoadMaterialError carrying a KsLoadError, and a loaded list becomes KsRewardVideoMaterial
 * objects in the same order.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Kuaishou reward videos for the request's position id, one KsRewardVideoMaterial per ad;
 * a position id that is not a positive number fails with 90001, as in the other Kuaishou loaders.
 */
public class KsRewardVideoLoader implements MaterialSource<IRewardVideoMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IRewardVideoMaterial> callback) {
        // A slot id that is not a number gives the default 0, which the next check rejects; for
        // example, " 123 " gives 123 and "abc" gives 0.
        long posId = CM.use(IStringUtils.class).longValue(requestContext.slotId, 0L);
        if (posId <= 0) {
            // Posted at the front of the main queue, so the error reaches the callback on the main
            // thread, after load has returned and ahead of work already queued.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new LoadMaterialError(90001, "\u5e7f\u544a\u4f4d\u914d\u7f6e\u9519\u8bef"));
                }
            });
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's code and message are copied into the LoadMaterialError and also kept
                // as a KsLoadError.
                callback.onError(new LoadMaterialError(code, msg, new KsLoadError(code, msg)));
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                List<IRewardVideoMaterial> result = null;
                // A null or empty list reaches onLoaded as null rather than as an empty list, so
                // callers must handle null.
                if (list != null && !list.isEmpty()) {
                    result = new ArrayList<>(list.size());
                    for (KsRewardVideoAd ad : list) {
                        result.add(new KsRewardVideoMaterial(ad));
                    }
                }
                callback.onLoaded(result);
            }
        });
    }
}
