/*
 * Serves interstitial requests for the mediation layer. load picks the express path or the
 * full-screen video path from the flag fixed at construction, builds a one-ad slot from
 * requestContext.slotId, and reports through the LoadCallback. Express results are wrapped in
 * ExpressInterstitialMaterial and full-screen results in FullVideoInterstitialMaterial, each
 * tagged with the request context. Errors go to onError with the SDK code and message. An empty
 * result reaches onLoaded as null rather than as an error.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads express interstitials and wraps each result as an ExpressInterstitialMaterial; in
 * full-screen video mode it loads one full-screen video as a FullVideoInterstitialMaterial.
 */
public class CSJInterstitialLoader implements MaterialSource<IInterstitialMaterial> {

    /**
     * Fixed per instance, so one loader only ever serves one of the two modes.
     */
    private final boolean fullScreenVideo;

    /**
     * A loader of express interstitials.
     */
    public CSJInterstitialLoader() {
        this(false);
    }

    /**
     * @param fullScreenVideo true for full-screen videos (interstitial_fullscreen_video), false for
     *                        express interstitials
     */
    public CSJInterstitialLoader(boolean fullScreenVideo) {
        this.fullScreenVideo = fullScreenVideo;
    }

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> callback) {
        if (fullScreenVideo) {
            loadFullVideo(context, requestContext, callback);
            // Returns so the express request below is not also sent.
            return;
        }
        TTVfNative vfNative = TTVfSdk.getVfManager().createVfNative(context);
        String codeId = requestContext.slotId;

        // Asks for a single ad with an express view size of 320 by 0, an image size of 600 by 320,
        // and deep links enabled.
        vfNative.loadItExpressVi(new VfSlot
                        .Builder()
                        .setCodeId(codeId)
                        .setExpressViewAcceptedSize(320, 0)
                        .setImageAcceptedSize(600, 320)
                        //要求支持DeepLink
                        .setSupportDeepLink(true)
                        .setAdCount(1).build()
                , new TTVfNative.NtExpressVfListener() {
                    @Override
                    public void onError(int code, String message) {
                        CSJAdError csjAdError = new CSJAdError(code, message);
                        // The SDK error is kept inside the LoadMaterialError as CSJAdError, so the
                        // original code and message stay reachable.
                        LoadMaterialError error = new LoadMaterialError(code, message, csjAdError);
                        callback.onError(error);
                    }

                    @Override
                    public void onNtExpressVnLoad(List<TTNtExpressObject> list) {
                        List<IInterstitialMaterial> materials = convertExpressObjects(requestContext, list);
                        callback.onLoaded(materials);
                    }
                });
    }

    private void loadFullVideo(Context context, final RequestContext requestContext,
                               final LoadCallback<IInterstitialMaterial> callback) {
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(requestContext.slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        CSJSdkManager.createVfNative(context).loadFullVideo(slot, new TTVfNative.FullVideoVfListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the express path, this error is built by CSJSdkManager.loadError.
                callback.onError(CSJSdkManager.loadError(code, message));
            }

            @Override
            public void onFullVideoLoad(TTFullVideoObject ad) {
                // A null ad is reported as a load with no materials, not as an error.
                if (ad == null) {
                    callback.onLoaded(null);
                    return;
                }
                FullVideoInterstitialMaterial material = new FullVideoInterstitialMaterial(ad);
                material.setRequestContext(requestContext);
                List<IInterstitialMaterial> materials = new ArrayList<>(1);
                materials.add(material);
                callback.onLoaded(materials);
            }
        });
    }

    /**
     * Returns null for a null or empty list, matching the null full-screen case. Otherwise it
     * returns one material per SDK object, in SDK order.
     */
    private List<IInterstitialMaterial> convertExpressObjects(RequestContext context, List<TTNtExpressObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<IInterstitialMaterial> materials = new ArrayList<>(list.size());
        for (TTNtExpressObject tt : list) {
            ExpressInterstitialMaterial material = new ExpressInterstitialMaterial(tt);
            material.setRequestContext(context);
            materials.add(material);
        }
        return materials;
    }
}
