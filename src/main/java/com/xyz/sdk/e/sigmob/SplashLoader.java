/*
 * Splash adapter that posts a SplashLoadTask to the front of the main handler's queue and returns
 * at once. The task and its listener later fill splashAd and material on this same instance.
 */
package com.xyz.sdk.e.sigmob;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.IHandlerUtils;

public class SplashLoader implements MediationAdapter {
    /**
     * Shared with the task and listener, and replaced by each run of a load task.
     */
    WindSplashAD splashAd;
    SplashMaterial material;

    @Override
    public void loadSplash(Activity activity, RequestContext requestContext, ViewGroup container, SplashListener listener) {
        IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
        handlerUtils.mainHandler().postAtFrontOfQueue(new SplashLoadTask(this, activity, listener, requestContext, container));
    }

    @Override
    public void cancel() {

    }
}
