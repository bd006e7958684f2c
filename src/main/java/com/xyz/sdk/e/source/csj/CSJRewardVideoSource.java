/*
 * Builds a one-ad reward slot from the request, loads it through the shared loader and hands back
 * a single CSJRewardVideoMaterial or the no-ad error.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.bykv.vk.openvk.TTRewardVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one reward video (reward_video/reward_video and reward_video2) as CSJRewardVideoMaterial.
 * The user, extra text and reward of the request go to the SDK when given. Keeps no state, so one
 * instance serves both styles.
 */
public class CSJRewardVideoSource implements MaterialSource<IRewardVideoMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IRewardVideoMaterial> callback) {
        // User id and media extra are always set as the request holds them. The ad count is fixed
        // at 1, whatever count the request asks for.
        VfSlot.Builder builder = new VfSlot.Builder()
                .setCodeId(requestContext.slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserId(requestContext.userId)
                .setMediaExtra(requestContext.mediaExtra);
        // The reward name is sent only when non-null and non-empty, and the amount only when
        // positive. An empty name or a 0 amount is not sent at all.
        if (requestContext.rewardName != null && !requestContext.rewardName.isEmpty()) {
            builder.setRewardName(requestContext.rewardName);
        }
        if (requestContext.rewardAmount > 0) {
            builder.setRewardAmount(requestContext.rewardAmount);
        }
        // SDK errors go back with their own code and message, wrapped by loadError.
        CSJSdkManager.createVfNative(context).loadRewardVideo(builder.build(), new TTVfNative.RewardVideoVfListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(CSJSdkManager.loadError(code, message));
            }

            @Override
            public void onRewardVideoLoad(TTRewardVideoObject ad) {
                List<CSJRewardVideoMaterial> materials = new ArrayList<>(1);
                // A null ad leaves the list empty, which deliver reports as error -1 "no ad".
                if (ad != null) {
                    CSJRewardVideoMaterial material = new CSJRewardVideoMaterial(ad);
                    material.setRequestContext(requestContext);
                    materials.add(material);
                }
                CSJSdkManager.deliver(callback, materials);
            }
        });
    }
}
