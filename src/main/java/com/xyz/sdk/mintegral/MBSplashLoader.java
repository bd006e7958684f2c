/*
 * Loads Mintegral splash ads for the mediation layer in bidding or direct mode and hands the
 * result to a SplashListener together with the container. loadSplash posts to the front of the
 * main handler's queue, checks that the current top activity is alive, and otherwise reports
 * "activity not alive" with code -1. The bidding path runs a BidManager bid and delivers a
 * BidSplashMaterial built from the response. The direct path preloads through an MBSplashHandler
 * and delivers an MBSplashMaterial, whose addView later shows the ad. Each outcome is skipped when
 * the listener is null.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.SplashBidRequestParams;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

public class MBSplashLoader implements MediationAdapter {

    @Override
    public void loadSplash(final Activity activity, final RequestContext requestContext,
                     final ViewGroup container, final SplashListener listener) {
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
                // This local shadows the activity parameter, so both load paths use the top
                // activity at run time rather than the one the caller passed.
                Activity activity = observable.topActivity();
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    if (listener != null) {
                        listener.onError(-1, "activity not alive");
                    }
                    return;
                }
                if (requestContext.isBidding) {
                    loadBidSplash(activity, requestContext, container, listener);
                } else {
                    loadDirectSplash(activity, requestContext, container, listener);
                }
            }
        });
    }

    private void loadBidSplash(final Activity activity, final RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        // The request parameters take slotId for both ids.
        BidManager manager = new BidManager(new SplashBidRequestParams(requestContext.slotId, requestContext.slotId, true, 2, 30, 30));
        manager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                if (listener != null) {
                    // Bid failure is reported with code -1 and the bid message, the same code the
                    // direct path uses for load failure.
                    listener.onError(-1, s);
                }
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                if (listener != null) {
                    // The material gets the listener at construction and the request context right
                    // after, before onLoaded hands it out.
                    BidSplashMaterial material = new BidSplashMaterial(bidResponsed, listener);
                    material.setRequestContext(requestContext);
                    listener.onLoaded(container, material);
                }
            }
        });
        manager.bid();
    }


    private void loadDirectSplash(Activity activity, final RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        //实例化开屏广告对象，传入广告位id和单元id
        final MBSplashHandler splashHandler = new MBSplashHandler(activity,requestContext.slotId, requestContext.slotId);
        //设置开屏流程的超时时间
        splashHandler.setLoadTimeOut(30);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {


            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
                if (listener != null) {
                    // The material gets the handler, used for showing in addView, and the
                    // AdMaterial built by SplashSources.create from the same handler.
                    MBSplashMaterial material = new MBSplashMaterial(splashHandler, SplashSources.create(splashHandler),
                            listener);
                    listener.onLoaded(container, material);
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String s, int i) {
                if (listener != null) {
                    // Load failure is reported with code -1; the int argument from the SDK is not
                    // forwarded.
                    listener.onError(-1, s);
                }
            }

            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

            }
        });
        //预加载素材，展示在 addView 中进行
        splashHandler.preLoad();
    }

    @Override
    public void cancel() {

    }
}
