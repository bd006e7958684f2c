/*
 * Helpers the ad tests share. startSdkAfterConsent and followActivityTracker set up the SDK and
 * its activity tracking for the current Application; slotPlan and scene build the configuration
 * and requests that the loads use. The recorder classes and factories append each callback as a
 * short word to a list, or keep the last material or error, so tests can assert the exact event
 * order. The described and clickDescribed family find views by a case-insensitive substring of
 * their content description and fail the test when nothing matches.
 */
package com.xyz.sdk;

import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

import android.ads.AdSdkManager;
import android.app.Application;
import android.view.View;

import com.xyz.business.AppContext;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.SceneInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the ad tests share: the SDK's start, scenes, listeners that
 * record the events an ad reports, and finding and clicking views by their content description.
 */
final class AdTestSupport {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private AdTestSupport() {
    }

    /** Agrees to the privacy policy, then starts the ad SDK as the app does. */
    static void startSdkAfterConsent() {
        // Consent is stored before either SDK call, so anything they read from PrefsStore already
        // sees the agreement.
        PrefsStore.putBoolean("key_agree_app_privacy_policy", true);
        Application app = AppContext.getInstance();
        AdSdkManager.preInit(app);
        AdSdkManager.init(app);
    }

    /**
     * Robolectric makes a new Application per test; the process's one activity tracker follows
     * the current one.
     */
    static void followActivityTracker() {
        Application app = AppContext.getInstance();
        // The component from CM is cast to ActivityLifecycleCallbacks; if it did not implement
        // that, a ClassCastException would be thrown here.
        Application.ActivityLifecycleCallbacks tracker =
                (Application.ActivityLifecycleCallbacks) CM.use(IActivityLifecycleObservable.class);
        // Unregistering first keeps the tracker from being registered twice when the current
        // Application already has it; Android ignores the unregister when it is absent.
        app.unregisterActivityLifecycleCallbacks(tracker);
        app.registerActivityLifecycleCallbacks(tracker);
    }

    /** One plan of the server's slot configuration: the platform's slot, level 1, bidding price 100. */
    static Map<String, Object> slotPlan(String platform, String adType, String style, String appId, String slotId) {
        // A LinkedHashMap keeps the keys in the order they are put here.
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("platform", platform);
        plan.put("adType", adType);
        plan.put("style", style);
        plan.put("appId", appId);
        plan.put("slotId", slotId);
        // Level, weight and prices are fixed, so any two plans built here tie on them and differ
        // only in platform, type, style and ids.
        plan.put("level", 1);
        plan.put("weight", 100);
        plan.put("biddingPrice", 100);
        plan.put("floorPrice", 0);
        return plan;
    }

    /** The scene of the page type. */
    static SceneInfo scene(String pageType) {
        // Only the page type is set; every other SceneInfo field keeps its default.
        SceneInfo scene = new SceneInfo();
        scene.setPgtype(pageType);
        return scene;
    }

    /** A load listener that keeps the material loaded, or the error as "code message". */
    static final class LoadRecorder implements MediationAdListener<Object> {
        Object loaded;
        String error;

        @Override
        public boolean onLoad(Object material) {
            // A later onLoad overwrites the earlier material, so only the last one is kept.
            loaded = material;
            return true;
        }

        @Override
        public void onError(LoadMaterialError e) {
            error = e.getCode() + " " + e.getMessage();
        }

        /** Waits until the load has answered, with a material or an error. */
        void await() throws Exception {
            // Returns as soon as either field is set, so a material arriving after an error is
            // never waited for.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return loaded != null || error != null;
                }
            });
        }
    }

    /**
     * A splash callback that records "present", "click", "dismiss", "skip", "error" and "timeout"
     * in its events, and keeps the material presented.
     */
    static final class SplashRecorder implements ISplashCallback {
        /**
         * Events are appended in callback order; onCoinRange and onReward record nothing, so they
         * never show up here.
         */
        final List<String> events = new ArrayList<>();
        ISplashMaterial presented;

        @Override
        public void onAdPresent(ISplashMaterial material) {
            presented = material;
            events.add("present");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismiss() {
            events.add("dismiss");
        }

        @Override
        public void onAdSkip() {
            events.add("skip");
        }

        @Override
        public void onCoinRange(String range) {
        }

        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onTimeout() {
            events.add("timeout");
        }
    }

    /** An interstitial listener that records "show", "click", "skip" and "close" into the list. */
    static IInterstitialListener interstitialRecorder(final List<String> events) {
        // Each callback appends to the caller's list, so one list can collect the events of
        // several ads in the order they happen.
        return new IInterstitialListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        };
    }

    /** A material interaction listener that records "show", "click" and "close" into the list. */
    static IMaterialInteractionListener interactionRecorder(final List<String> events) {
        // The material passed to each callback is ignored; only the kind of event is recorded.
        return new IMaterialInteractionListener() {
            @Override
            public void onAdShow(IMaterial material) {
                events.add("show");
            }

            @Override
            public void onAdClick(IMaterial material) {
                events.add("click");
            }

            @Override
            public void onAdClose(IMaterial material) {
                events.add("close");
            }
        };
    }

    /** The first view under the root with the content description, or null. */
    static View described(View root, String description) {
        // findViewsWithText walks the tree root first, so the first match is the outermost or
        // earliest view in traversal order.
        List<View> found = allDescribed(root, description);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The last view under the root with the content description, or null. */
    static View lastDescribed(View root, String description) {
        List<View> found = allDescribed(root, description);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Clicks the first view under the root with the content description; fails if there is none. */
    static void clickDescribed(View root, String description) {
        click(described(root, description), description);
    }

    /** Clicks the last view under the root with the content description; fails if there is none. */
    static void clickLastDescribed(View root, String description) {
        click(lastDescribed(root, description), description);
    }

    private static List<View> allDescribed(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Android matches a view when its content description contains the text,
        // case-insensitively, so "close" also finds "Close".
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    private static void click(View view, String description) {
        // A missing view fails the test with a message naming the description, not with a
        // NullPointerException.
        assertNotNull("no view described " + description, view);
        // performClick runs the view's click listener synchronously on the calling thread.
        view.performClick();
    }
}
