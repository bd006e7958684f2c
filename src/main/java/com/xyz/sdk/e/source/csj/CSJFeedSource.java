/*
 * Turns a request into a self-render ad slot, loads it through the shared loader and wraps each
 * returned ad as CSJFeedMaterial. loadVfList is shared with the video-patch and self-render
 * interstitial sources, which differ only in their default pixel size.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads self-render feed ads (feed/feed) as CSJFeedMaterial.
 */
public class CSJFeedSource implements MaterialSource<IEmbeddedMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IEmbeddedMaterial> callback) {
        // 690 x 388 px is the default image size, used only when the request gives no full image
        // size.
        loadVfList(context, requestContext, 690, 388, callback);
    }

    /**
     * Loads the request's self-render ads with the request's image size, else the default one (px),
     * and hands them back as CSJFeedMaterial.
     */
    static void loadVfList(Context context, final RequestContext requestContext, int defaultWidthPx,
                           int defaultHeightPx, final LoadCallback<? super CSJFeedMaterial> callback) {
        // Both sides must be positive. A request with only one side set falls back to the whole
        // default size, so 0 x 400 gives 690 x 388 here.
        boolean hasSize = requestContext.imageWidth > 0 && requestContext.imageHeight > 0;
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(requestContext.slotId)
                .setImageAcceptedSize(hasSize ? requestContext.imageWidth : defaultWidthPx,
                        hasSize ? requestContext.imageHeight : defaultHeightPx)
                .setSupportDeepLink(true)
                .setAdCount(CSJSdkManager.adCount(requestContext))
                .build();
        CSJSdkManager.createVfNative(context).loadVfList(slot, new TTVfNative.VfListListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(CSJSdkManager.loadError(code, message));
            }

            @Override
            public void onVfListLoad(List<TTVfObject> ads) {
                List<CSJFeedMaterial> materials = new ArrayList<>();
                // A null list leaves materials empty, which deliver turns into the no-ad error
                // rather than an empty success.
                if (ads != null) {
                    for (TTVfObject ad : ads) {
                        CSJFeedMaterial material = new CSJFeedMaterial(ad);
                        // Each material keeps the request it came from.
                        material.setRequestContext(requestContext);
                        materials.add(material);
                    }
                }
                CSJSdkManager.deliver(callback, materials);
            }
        });
    }
}
