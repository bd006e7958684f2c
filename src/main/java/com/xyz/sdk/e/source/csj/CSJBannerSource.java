/*
 * Loads CSJ express banners for the request's slot and ad count. Each returned ad is wrapped in a
 * CSJBannerMaterial bound to the request context before the list goes to CSJSdkManager.deliver. A
 * load error reaches the callback through CSJSdkManager.loadError.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IBannerMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads banners (banner/banner): express ads of the request's width and a 640:100 height unless
 * the request gives one, as CSJBannerMaterial.
 */
public class CSJBannerSource implements MaterialSource<IBannerMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IBannerMaterial> callback) {
        float widthDp = CSJSdkManager.expressWidthDp(requestContext);
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(requestContext.slotId)
                .setExpressViewAcceptedSize(widthDp, CSJSdkManager.expressHeightDp(requestContext, widthDp * 100 / 640))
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
                List<CSJBannerMaterial> materials = new ArrayList<>();
                // A null list delivers an empty material list rather than an error.
                if (ads != null) {
                    for (TTNtExpressObject ad : ads) {
                        CSJBannerMaterial material = new CSJBannerMaterial(ad);
                        // Set before delivery, so every material already carries its context when
                        // the callback sees it.
                        material.setRequestContext(requestContext);
                        materials.add(material);
                    }
                }
                CSJSdkManager.deliver(callback, materials);
            }
        });
    }
}
