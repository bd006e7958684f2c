/*
 * Keeps the one FJAdConfig of the process and drives start-up. preInit may run twice, once from
 * the app and again inside init. That is harmless because CoreShadow keeps its first context and
 * ActivityLifecycleTracker.install returns the same tracker, which CM simply registers again.
 */
package com.xyz.sdk.e;

import android.app.Application;

import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.components.impl.ActivityLifecycleTracker;

/**
 * The ad SDK's entry: preInit when the app starts, init once the user has agreed to the privacy
 * terms, then getAdManager for every ad.
 */
public final class FJAdSdk {
    private static volatile FJAdConfig config;
    /**
     * Only read and written inside the synchronized init, so it needs no volatile.
     */
    private static boolean initialized;

    private FJAdSdk() {
    }

    /**
     * Keeps the application and starts following its activities; sends nothing and reads no user
     * data.
     */
    public static void preInit(Application application) {
        CoreShadow.getInstance().init(application);
        CM.register(IActivityLifecycleObservable.class, ActivityLifecycleTracker.install(application));
    }

    /**
     * Starts the SDK once per process: the components (CoreInitializer, through
     * MediationManager.init0, which also starts the Umeng Union SDK when it is in the build), then
     * the mediation manager, which starts the ad networks of the configured slots. Later calls do
     * nothing.
     */
    public static synchronized void init(Application application, FJAdConfig adConfig) {
        if (initialized) {
            return;
        }
        // Set before any start-up work, so a failure below is not retried by a later init.
        initialized = true;
        config = adConfig != null ? adConfig : new FJAdConfig.Builder().build();
        preInit(application);
        // The order is fixed: init0 runs first, then init with an SdkConfig copied from config,
        // which is non-null here because of the fallback above.
        MediationManager.init0(application);
        MediationManager.init(application, new SdkConfig(config));
    }

    /**
     * The mediation manager; null before init.
     */
    public static IMediationManager getAdManager() {
        return MediationManager.getInstance();
    }

    /**
     * The configuration given to init, or null before it.
     */
    public static FJAdConfig getConfig() {
        return config;
    }
}
