/*
 * All state (pending, done, started) is guarded by the class lock. register collects platforms
 * from a config and skips those already pending or done; it then queues the rest, or runs them if
 * start has happened. start sets the flag and drains pending. The run loop claims each platform in
 * done under the lock before calling out, so concurrent callers never run one platform twice. The
 * initializers themselves run outside the lock, on the caller's thread.
 */
package com.xyz.sdk.e.init;

import android.content.Context;
import android.util.Log;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.mediation.config.ISlotConfig;
import com.xyz.sdk.e.mediation.config.SlotPlan;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the ad networks the slot configurations name. Each platform of a registered slot plan
 * (SlotPlan.platform, with its SlotPlan.appId) runs its SdkInitializer once per process: at
 * start() for the platforms registered before it, at register() for the ones after. The initializer
 * is looked up by class name, so a network whose adapter files are not in the build is skipped.
 */
public final class SdkBootstrap {
    private static final String TAG = "SdkBootstrap";

    /**
     * Platform name (as in slot plans) → the class name of its SdkInitializer.
     */
    private static final Map<String, String> INITIALIZERS;

    static {
        // Keys must match SlotPlan.platform exactly; a platform missing here is still marked done,
        // with nothing run.
        Map<String, String> map = new HashMap<>();
        map.put("toutiaosdk", "com.xyz.sdk.e.source.csj.CSJInitUtils");
        map.put("beizisdk", "com.xyz.sdk.e.source.beizi.BZInitUtils");
        map.put("bzsdk", "com.xyz.sdk.ad.source.bz.BzSdkInitializer");
        map.put("kuaishousdk", "com.xyz.sdk.e.source.kuaishou.KsSdkInitializer");
        map.put("sigmobsdk", "com.xyz.sdk.e.sigmob.SigmobSdkInitializer");
        map.put("hezansdk", "com.xyz.sdk.ads.source.hezan.HezanSdkInitializer");
        map.put("pddsdk", "com.xyz.sdk.e.pdd.ULinkSdkInitializer");
        map.put("mtgsdk", "com.xyz.sdk.mintegral.MintegralSdkInitializer");
        map.put("tanxsdk", "com.xyz.sdk.adapter.source.tanx.TanxSdkInitializer");
        map.put("baidusdk", "com.xyz.sdk.adapter.source.baidu.BaiduSdkInitializer");
        map.put("funengsdk", "com.xyz.sdk.e.adapter.funeng.FunengSdkInitializer");
        map.put("umengsdk", "com.xyz.sdk.e.adapter.umeng.UmengSdkInitializer");
        INITIALIZERS = Collections.unmodifiableMap(map);
    }

    /**
     * Platform → app id, registered but not run yet (in order of registration).
     */
    private static final Map<String, String> pending = new LinkedHashMap<>();
    /**
     * Platforms whose initializer has run (or was found missing).
     */
    private static final Map<String, String> done = new HashMap<>();
    /**
     * Set once and never cleared.
     */
    private static boolean started;

    private SdkBootstrap() {
    }

    /**
     * Runs the initializers of every platform registered so far; later registrations run at once.
     * Called by MediationManager.init once the manager exists.
     */
    public static void start() {
        Map<String, String> toRun;
        synchronized (SdkBootstrap.class) {
            started = true;
            // The copy is taken and pending cleared under the lock, then run outside it, so a slow
            // initializer does not block register on other threads. A second start finds pending
            // empty.
            toRun = new LinkedHashMap<>(pending);
            pending.clear();
        }
        run(toRun);
    }

    /**
     * Records the platforms and app ids of the configuration's plans (priced and unpriced), and
     * runs their initializers when start() has already run.
     */
    public static void register(ISlotConfig slotConfig) {
        if (slotConfig == null) {
            return;
        }
        Map<String, String> found = new LinkedHashMap<>();
        // Priced plans are read before unpriced ones, and the first app id seen for a platform
        // wins: if shuffle has platform A with id 1 and the unpriced plans have A with id 2, id 1
        // is used.
        collect(slotConfig.shuffle(), found);
        collect(slotConfig.unpricedPlans(), found);
        Map<String, String> toRun = new LinkedHashMap<>();
        synchronized (SdkBootstrap.class) {
            for (Map.Entry<String, String> entry : found.entrySet()) {
                String platform = entry.getKey();
                // Both pending and done count, so a platform registered again with another app id
                // keeps its first id.
                if (done.containsKey(platform) || pending.containsKey(platform)) {
                    continue;
                }
                if (started) {
                    toRun.put(platform, entry.getValue());
                } else {
                    pending.put(platform, entry.getValue());
                }
            }
        }
        // Runs outside the lock; while started is false, toRun is empty and run returns at once.
        run(toRun);
    }

    /**
     * True when the class is on the class path (an ad network's SDK is in the build).
     */
    public static boolean isClassAvailable(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        try {
            // initialize=false loads the class without running its static initializers, so the
            // check has no side effects from that class. Any Throwable, including a linkage error,
            // counts as absent.
            Class.forName(className, false, SdkBootstrap.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * False when the platform has an initializer in the SDK data whose class is not in the build;
     * true otherwise (a platform without an initializer is left to the adapter lookup).
     */
    public static boolean isPlatformAvailable(String platform) {
        String initializer = platform == null ? null : INITIALIZERS.get(platform);
        return initializer == null || isClassAvailable(initializer);
    }

    private static void collect(List<SlotPlan> plans, Map<String, String> into) {
        if (plans == null) {
            return;
        }
        for (SlotPlan plan : plans) {
            if (plan != null && plan.platform != null && !into.containsKey(plan.platform)) {
                into.put(plan.platform, plan.appId);
            }
        }
    }

    private static void run(Map<String, String> platforms) {
        if (platforms.isEmpty()) {
            return;
        }
        Context context = CoreShadow.getInstance().getContext();
        for (Map.Entry<String, String> entry : platforms.entrySet()) {
            String platform = entry.getKey();
            synchronized (SdkBootstrap.class) {
                // Claiming the platform before running means a missing or failing initializer is
                // still marked done and is never retried.
                if (done.containsKey(platform)) {
                    continue;
                }
                done.put(platform, entry.getValue());
            }
            String className = INITIALIZERS.get(platform);
            if (className == null || !isClassAvailable(className)) {
                Log.i(TAG, "no initializer in the build for " + platform);
                continue;
            }
            try {
                // Needs a public no-argument constructor and a class that implements
                // SdkInitializer; a failed cast goes to the catch like any other error.
                SdkInitializer initializer = (SdkInitializer) Class.forName(className).newInstance();
                // Runs on whichever thread called start or register.
                initializer.initSdk(context, entry.getValue());
            } catch (Throwable e) {
                // A network whose SDK classes are missing or whose start fails does not stop
                // the others.
                Log.w(TAG, "initializer of " + platform + " failed: " + e);
            }
        }
    }
}
