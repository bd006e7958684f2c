/*
 * Builds an express-ad slot from a request and a size in dp, loads it through the shared loader
 * and wraps each ad as CSJExpressFeedMaterial. The draw-video source also uses loadExpressFeeds,
 * with its own height. This class's own load passes the request's express height or 0.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads template feed ads (feed/feed_template): express ads of the request's width whose height
 * follows the ad (unless the request gives one), as CSJExpressFeedMaterial.
 */
public class CSJFeedTemplateSource implements MaterialSource<IEmbeddedMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IEmbeddedMaterial> callback) {
        // Width comes from expressWidthDp: the express width, else the slot width, else the screen
        // width. A non-positive express height becomes 0, so the height is left to the ad. Unlike
        // expressHeightDp, this path never uses the slot height.
        loadExpressFeeds(context, requestContext, CSJSdkManager.expressWidthDp(requestContext),
                requestContext.expressHeight > 0 ? requestContext.expressHeight : 0, callback);
    }

    /**
     * Loads the request's express ads at the given size (dp; height 0 follows the ad) and hands
     * them back as CSJExpressFeedMaterial.
     */
    static void loadExpressFeeds(Context context, final RequestContext requestContext, float widthDp,
                                 float heightDp, final LoadCallback<? super CSJExpressFeedMaterial> callback) {
        // Sizes here are in dp, while the self-render slots get pixel sizes.
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(requestContext.slotId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setSupportDeepLink(true)
                .setAdCount(CSJSdkManager.adCount(requestContext))
                .build();
        CSJSdkManager.createVfNative(context).loadNtExpressVn(slot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(CSJSdkManager.loadError(code, message));
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                List<CSJExpressFeedMaterial> materials = new ArrayList<>();
                // A null list yields no materials and so the no-ad error from deliver.
                if (ads != null) {
                    for (TTNtExpressObject ad : ads) {
                        CSJExpressFeedMaterial material = new CSJExpressFeedMaterial(ad);
                        material.setRequestContext(requestContext);
                        materials.add(material);
                    }
                }
                CSJSdkManager.deliver(callback, materials);
            }
        });
    }
}
