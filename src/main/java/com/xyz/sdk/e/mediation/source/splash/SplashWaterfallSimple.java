/*
 * Waterfall that adds no behaviour to SplashWaterfall: the first pooled load ends the round, a
 * failure ends it only when all slots have settled with unpricedDone set, and a group-start slot
 * beaten by the pool shows the pooled material at once.
 */
package com.xyz.sdk.e.mediation.source.splash;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.SplashAdListener;
import com.xyz.sdk.e.mediation.cache.SplashLoader;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.view.SplashView;

import java.util.List;
import java.util.TreeSet;

public class SplashWaterfallSimple extends SplashWaterfall {
    public SplashWaterfallSimple(TreeSet<SplashMaterial> materials, String requestId, Activity activity,
                                 String posId, List<SlotPlan> configs, SceneInfo sceneInfo,
                                 long timeoutMillis, SplashView splashView,
                                 SplashAdListener listener, SplashLoader.LoadState sessionState, int sampleInterval, String extraTag) {
        // Passes every argument unchanged to SplashWaterfall.
        super(materials, requestId, activity, posId, configs, sceneInfo, timeoutMillis, splashView, listener, sessionState, sampleInterval, extraTag);
    }
}
