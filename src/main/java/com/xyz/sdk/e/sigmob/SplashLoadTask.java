/*
 * Runnable that loads one splash ad for a SplashLoader. When run, it reports error -1 if the
 * activity is missing or dead. Otherwise it builds the request, stores a new WindSplashAD on the
 * loader and starts a load-only fetch, whose events go to a SplashAdListener holding this task.
 */
package com.xyz.sdk.e.sigmob;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IUtils;

class SplashLoadTask implements Runnable {
    final Activity activity;
    final SplashListener listener;
    final RequestContext requestContext;
    final ViewGroup group;
    final SplashLoader loader;
    SplashLoadTask(SplashLoader loader, Activity activity, SplashListener l, RequestContext requestContext, ViewGroup group) {
        this.loader= loader;
        this.activity = activity;
        this.listener = l;
        this.requestContext = requestContext;
        this.group = group;
    }
    @Override
    public void run() {
        if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
            if (listener != null) {
                listener.onError(-1, "activity not alive");
            }
            return;
        }
        WindSplashAdRequest request = new WindSplashAdRequest(requestContext.slotId, requestContext.userId, null);
        // Every request disables auto-hide and sets fetch delay 5 before the ad object is created.
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(5);
        // The ad is stored on the loader before loading starts, because the listener reads
        // loader.splashAd when the load succeeds.
        loader.splashAd = new WindSplashAD(activity, request, new SplashAdListener(this));
        loader.splashAd.loadAdOnly();
    }
}
