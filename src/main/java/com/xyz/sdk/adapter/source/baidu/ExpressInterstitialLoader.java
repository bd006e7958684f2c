/*
 * Loads one express interstitial ad for a slot and hands it back as an interstitial material. load
 * only posts a task to the front of the main thread queue. The task builds the SDK ad on the
 * current top activity. A per-request listener turns SDK callbacks into load results and, after
 * loading, into show, click and close events on the material. A small holder shared with the
 * listener lets events that arrive after loading find the material created in onADLoaded.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressInterstitialLoader implements MaterialSource<IInterstitialMaterial> {

    /**
     * Load Ad
     *
     * @param context       an application or an activity
     * @param options       options
     * @param loadListener  loadListener
     */
    @Override
    public void load(Context context, RequestContext options, LoadCallback<IInterstitialMaterial> loadListener) {
        // The ad is built from an activity on the main thread; postAtFrontOfQueue runs the task
        // before any messages already waiting in that queue.
        Handler mainHandler = CM.use(IHandlerUtils.class).mainHandler();
        mainHandler.postAtFrontOfQueue(new LoadTask(loadListener, options));
    }

    private class LoadTask implements Runnable {

        final LoadCallback callback;
        /**
         * Callback and request shared with the listener created in run; the request supplies the
         * slotId.
         */
        final RequestContext context;

        LoadTask(LoadCallback callback, RequestContext context) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void run() {
            // Uses whichever activity is on top when the task runs, not when load was called. If
            // there is none, or it is no longer alive, the request fails at once with code -1.
            Activity foregroundActivity = CM.use(IActivityLifecycleObservable.class).topActivity();
            if (foregroundActivity != null && CM.use(IUtils.class).isActivityAlive(foregroundActivity)) {
                ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(foregroundActivity, context.slotId);
                ExpressHolder holder = new ExpressHolder();
                // A fresh holder per request keeps each ad's material separate, so events from one
                // ad never reach another request's material.
                expressInterstitialAd.setLoadListener(new ExpressLoadListener(expressInterstitialAd, holder));
                expressInterstitialAd.load();
            } else {
                if (callback != null) {
                    final LoadMaterialError err = new LoadMaterialError(-1, "activity not alive");
                    callback.onError(err);
                }
            }
        }

        private class ExpressLoadListener implements ExpressInterstitialListener {
            private final ExpressInterstitialAd expressInterstitialAd;
            private final ExpressHolder holder;

            ExpressLoadListener(ExpressInterstitialAd expressInterstitialAd, ExpressHolder holder) {
                this.expressInterstitialAd = expressInterstitialAd;
                this.holder = holder;
            }

            /**
             * No-fill is reported the same way as a failure, passing the SDK's code and message
             * straight into LoadMaterialError.
             */
            @Override
            public void onNoAd(int i, String s) {
                onAdFailed(i, s);
            }

            @Override
            public void onADLoaded() {
                // The material is stored in the holder before onLoaded is called, so show, click
                // and close events that arrive while or after the caller handles the list reach
                // it. Exactly one material is delivered per successful load.
                List<IInterstitialMaterial> list = new ArrayList<>();
                ExpressInterstitialMaterial material = createMaterial(context, expressInterstitialAd);
                holder.material = material;
                list.add(material);
                callback.onLoaded(list);
            }

            @Override
            public void onAdFailed(int i, String s) {
                LoadMaterialError err = new LoadMaterialError(i, s);
                callback.onError(err);
            }

            @Override
            public void onADExposed() {
                // Events that arrive before onADLoaded find no material and are dropped.
                if (holder.material != null) {
                    holder.material.notifyShow();
                }
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onAdClick() {
                if (holder.material != null) {
                    holder.material.notifyClick();
                }
            }

            @Override
            public void onAdClose() {
                if (holder.material != null) {
                    holder.material.notifyClose();
                }
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        }
    }

    /**
     * Wraps the loaded SDK ad; the request context is accepted, but the material is built from the
     * ad alone.
     */
    final ExpressInterstitialMaterial createMaterial(RequestContext context, ExpressInterstitialAd expressInterstitialAd) {
        return new ExpressInterstitialMaterial(expressInterstitialAd);
    }

    /**
     * Mutable box shared by the listener callbacks of one request; material is null until the ad
     * loads.
     */
    static class ExpressHolder {
        ExpressInterstitialMaterial material;
    }
}
