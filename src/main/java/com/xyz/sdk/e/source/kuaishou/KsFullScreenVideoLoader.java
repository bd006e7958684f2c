/*
 * Loads Kuaishou full-screen video ads for one request and hands them to the mediation callback as
 * interstitial materials. load parses the request's slot id into a position id. A non-positive id
 * is reported as an error posted to the main handler. Otherwise a KsScene is built and the SDK
 * load manager is asked for full-screen video ads. SDK errors are wrapped for callback.onError,
 * and loaded ads pass through toMaterials before callback.onLoaded.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

public class KsFullScreenVideoLoader implements MaterialSource<IInterstitialMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> callback) {

        IStringUtils stringUtils = CM.use
                (IStringUtils.class);
        // 0L is passed as the default, and the check below sends any id that ends up 0 or negative
        // to the error path without calling the SDK.
        long posId = stringUtils.longValue(requestContext.slotId, 0L);
        if (posId <= 0) {
            // The error is posted, not delivered inline, so callback.onError runs on the main
            // thread after load has already returned.
            CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    LoadMaterialError materialError = new LoadMaterialError(90001, "\u5e7f\u544a\u4f4d\u914d\u7f6e\u9519\u8bef");
                    callback.onError(materialError);
                }
            });
            return;
        }
        final KsScene scene = new KsScene.Builder(posId).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // onFullScreenVideoResult does nothing, so loaded ads reach the callback only through
        // onFullScreenVideoAdLoad.
        loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK code and message become the LoadMaterialError's own fields and are also
                // kept inside the attached KsLoadError.
                KsLoadError ksLoadError = new KsLoadError(i, s);
                LoadMaterialError materialError = new LoadMaterialError(i, s, ksLoadError);
                callback.onError(materialError);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // A null or empty ad list becomes null here, and that null is passed to onLoaded
                // as is.
                List<IInterstitialMaterial> result = toMaterials(requestContext, list);
                callback.onLoaded(result);
            }
        });
    }

    /**
     * Wraps each SDK ad in a KsFullScreenVideoMaterial, keeping list order. For example, two ads
     * give a two-element list, while an empty list gives null rather than an empty list.
     */
    private List<IInterstitialMaterial> toMaterials(RequestContext requestContext, List<KsFullScreenVideoAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<IInterstitialMaterial> result = new ArrayList<>(ads.size());
        for (KsFullScreenVideoAd ad : ads) {
            result.add(new KsFullScreenVideoMaterial(ad));
        }
        return result;
    }
}
