package com.xyz.sdk.e.mediation.source.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashAdListener;
import com.xyz.sdk.e.mediation.cache.SplashLoader;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.RequestTiming;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.view.SplashView;
import com.xyz.sdk.e.utils.MaterialPicker;

import java.util.List;
import java.util.TreeSet;

/**
 * Waterfall coordinated with a parallel round through sessionState.unpricedDone. While
 * unpricedDone is false, no pooled load or failure ends it early.
 */
public class SplashBiddingWaterfall extends SplashWaterfall {
    public SplashBiddingWaterfall(TreeSet<SplashMaterial> materials, String requestId, Activity activity,
                                  String posId, List<SlotPlan> configs, SceneInfo sceneInfo,
                                  long timeoutMillis, SplashView splashView,
                                  SplashAdListener listener, SplashLoader.LoadState sessionState, int sampleInterval, String extraTag) {
        super(materials, requestId, activity, posId, configs, sceneInfo, timeoutMillis, splashView, listener, sessionState, sampleInterval, extraTag);
    }

    @Override
    protected SplashWaterfallCallback createCallback(RequestContext requestContext, MediationAdapter adapter,
                                                     RequestTiming requestTiming,
                                                     TreeSet<SplashMaterial> materials,
                                                     FrameLayout layout,
                                                     int total, int index,
                                                     SplashLoader.LoadState sessionState, SplashAdListener listener) {
        return new SplashWaterfallCallback(requestContext, adapter, requestTiming, materials,
                layout, total, index, sessionState, listener) {
            // A failure ends the waterfall only if MaterialPicker agrees for this index and
            // unpricedDone is set.
            @Override
            protected boolean canShow(int index) {
                return MaterialPicker.shouldFinishOnFailure(index, sessionState, materials) && sessionState.unpricedDone.get();
            }

            // A pooled load ends the waterfall only when MaterialPicker agrees and unpricedDone is
            // set. Otherwise the material waits in the pool.
            @Override
            protected boolean canStop(int index) {
                return MaterialPicker.shouldFinishOnLoad(index, sessionState, materials) && sessionState.unpricedDone.get();
            }
        };
    }

    /**
     * Until unpricedDone is set, a group-start slot beaten by a pooled material is skipped and
     * marked loaded instead of shown.
     */
    @Override
    protected boolean shouldWaitBidding() {
        return true;
    }
}
