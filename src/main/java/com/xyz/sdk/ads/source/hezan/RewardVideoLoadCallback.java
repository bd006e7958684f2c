/*
 * Receives reward video load results from the Hezan SDK and moves each one onto the main thread.
 * It posts an ErrorNotifier or LoadNotifier to IHandlerUtils' main handler, so the LoadCallback is
 * invoked there. It holds the loader, listener and request context that those notifiers read.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.k_2;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;

class RewardVideoLoadCallback implements k_2.e {
    final HezanRewardVideoLoader loader;
    final LoadCallback listener;
    final RequestContext requestContext;

    RewardVideoLoadCallback(HezanRewardVideoLoader loader,
                            LoadCallback listener,
                            RequestContext requestContext) {
        this.loader = loader;
        this.listener = listener;
        this.requestContext = requestContext;
    }

    @Override
    public void onError(int code, String message) {
        CM.use(IHandlerUtils.class).mainHandler().post(new ErrorNotifier(this, code, message));
    }

    @Override
    public void onRewardVideoAdLoad(com.hezan.sdk.l sourceAd) {
        CM.use(IHandlerUtils.class).mainHandler().post(new LoadNotifier(this, sourceAd));
    }

    /**
     * The cached notification is ignored. The listener has already been given the ad through
     * onRewardVideoAdLoad.
     */
    public void onRewardVideoCached() {

    }
}
