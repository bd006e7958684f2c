/*
 * Loads a Beizi native ad, delivered as a ready-made View, for the current foreground activity and
 * relays its events to the mediation layer. load checks the top activity on the calling thread and
 * builds the NativeAd with a listener that shares a holder. The actual loadAd is then posted to
 * the main handler, with a width derived from the slot width by px2dp. On onAdLoaded the SDK's
 * view is wrapped in a BeiziNativeMaterial, stored in the holder and delivered as a one-element
 * list. Later click, show and close events go to that material.
 */
package com.xyz.sdk.ad.source.bz.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IDensityUtils;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class BeiziNativeLoader implements MaterialSource<BeiziNativeMaterial> {
    /**
     * The density helper is resolved once, when the loader instance is constructed.
     */
    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<BeiziNativeMaterial> callback) {
        Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
        // Without a live activity the load fails with code -1, and no NativeAd is created.
        if (null == activity || !CM.use(IUtils.class).isActivityAlive(activity)) {
            if (null != callback) {
                callback.onError(new LoadMaterialError(-1, "activity not alive"));
            }
            return;
        }

        final AdHolder holder = new AdHolder();
        holder.nativeAd = new NativeAd(activity, requestContext.slotId, new NativeAdListener() {
            @Override
            public void onAdFailed(int code) {
                callback.onError(new LoadMaterialError(code, "unknown"));
            }

            @Override
            public void onAdLoaded(View view) {
                List<BeiziNativeMaterial> list = createMaterialList(requestContext, holder, view);
                callback.onLoaded(list);
            }

            @Override
            public void onAdClick() {
                // Events that arrive before createMaterialList has stored the material are
                // dropped.
                if (null != holder.material) {
                    holder.material.notifyClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (null != holder.material) {
                    holder.material.notifyClose();
                }
            }

            @Override
            public void onAdShown() {
                if (null != holder.material) {
                    holder.material.notifyShow();
                }
            }

            // Both close callbacks, with and without a view, lead to the same notifyClose.
            @Override
            public void onAdClosed(View view) {
                if (null != holder.material) {
                    holder.material.notifyClose();
                }
            }
        }, 5000, 1);
        // The width is computed on the calling thread and captured as a final local, so the posted
        // runnable only reads a fixed value.
        final float px2dp = densityUtils.px2dp(context, requestContext.slotWidth);
        // The request starts later on the main thread, so load returns before any SDK loading
        // begins.
        CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
            @Override
            public void run() {
                holder.nativeAd.loadAd(px2dp, 0);
            }
        });
    }

    private List<BeiziNativeMaterial> createMaterialList(RequestContext requestContext, AdHolder holder, View view) {
        List<BeiziNativeMaterial> list = new ArrayList<BeiziNativeMaterial>(1);
        // The holder is updated before the list reaches the callback, so events arriving after
        // onLoaded find the material.
        holder.material = new BeiziNativeMaterial(holder.nativeAd, view);
        list.add(holder.material);
        return list;
    }

    static class AdHolder {
        NativeAd nativeAd;
        BeiziNativeMaterial material;
    }
}
