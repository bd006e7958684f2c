/*
 * Drives the ad SDK end to end under Robolectric against one local app server, started once for
 * the class and shared by every test through the static field. Before each test the SDK is started
 * after privacy consent, so each test begins with an initialized AdSdkManager. A test then starts
 * one flow: a splash, an interstitial, a reward video, material loads, link configuration or the
 * permission screen. It polls with waitFor until the asynchronous callbacks or server-side reports
 * arrive. The helpers report, flag and cast turn server reports, one-element flags and listener
 * generics into what those polls and load calls need.
 */
package com.xyz.sdk;

import static com.xyz.business.AppTestSupport.waitFor;
import static com.xyz.sdk.AdTestSupport.clickDescribed;
import static com.xyz.sdk.AdTestSupport.described;
import static com.xyz.sdk.AdTestSupport.scene;
import static com.xyz.sdk.AdTestSupport.slotPlan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.ads.AdResult;
import android.ads.AdSdkManager;
import android.ads.reward.RewardCallback;
import android.ads.reward.RewardVideoShower;
import android.ads.splash.SplashController;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.xyz.business.AppTestSupport;
import com.xyz.business.AppContext;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.sdk.AdTestSupport.SplashRecorder;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.activity.FJPermissionDescActivity;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.MediationMultipleAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.source.BaseMaterial;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.interstitial.InterstitialLoader;
import com.xyz.server.AppServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The ad SDK's flows, started as the app starts it (after the privacy agreement), against the CSJ
 * stand-in and the server replacement's slot configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Shared by all tests and never restarted between them; report reads its sdkReports, and
     * setAdUnpricedPlans rewrites its slot plans.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void startSdkAfterConsent() {
        // Runs before every test, since each test gets a fresh Application that must see consent
        // and a started SDK again.
        AdTestSupport.startSdkAfterConsent();
        // Checked right after the start calls, so initialization has to be complete synchronously
        // or every test fails here first.
        assertTrue(AdSdkManager.isInitialized());
    }

    @Test
    public void splashShowsACsjSplashReportsItAndFinishesOnSkip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous listener change a captured final local; flag reads
        // them back for waitFor.
        final boolean[] shown = {false};
        final boolean[] finished = {false};
        SplashController splash = new SplashController(activity, new SplashController.SplashListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onShown() {
                shown[0] = true;
            }
        }, 0);
        // The splash view goes into the activity's content first, so that clickDescribed later
        // finds its close control through the decor view.
        activity.setContentView(splash.createView());
        splash.showSplash();
        // Called by hand because the activity was already resumed by setup() before this
        // controller existed.
        splash.onResume();
        waitFor(flag(shown));
        // Once shown, the splash must not have finished by itself; only the close click below may
        // end it.
        assertFalse(finished[0]);

        clickDescribed(activity.getWindow().getDecorView(), "close");
        waitFor(flag(finished));

        // The stored record's last comma-separated field must read 1 after this one shown splash,
        // e.g. a value ending in ",1".
        assertTrue(PrefsStore.getString("key_adv_splash_real_time_num", "").endsWith(",1"));
        // Reports reach the server asynchronously and in no fixed order, so all four keys are
        // polled together; sdkconfig matches any page type because null is passed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report("sdkshow", "open") != null && report("sdktrigger", "open") != null
                        && report("sdkconfig", null) != null && report("sdkreturn", "open") != null;
            }
        });
        assertEquals("toutiaosdk", report("sdkshow", "open").get("platform"));
        assertEquals("the ad the network returned", "1", report("sdkreturn", "open").get("adreturn"));
    }

    @Test
    public void anUnpricedSplashRoundShowsItsAdThoughOnePlanNamesANetworkWithoutSplash() throws Exception {
        // Both plans get the same level, weight and prices from slotPlan, so only the platform and
        // ids tell them apart in the round.
        server.setAdUnpricedPlans("csjroll", Arrays.asList(
                slotPlan("toutiaosdk", "splash", "splash", "YOUR_APP_ID", "csj-roll"),
                slotPlan("umengsdk", "splash", "splash", "umeng-app", "umeng-roll")));
        // The config poll is asynchronous; the loop below waits until ConfigHelper holds both
        // plans, so the splash loads against them and not an older configuration.
        MediationManager.getInstance().pollingAdvConfig();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigHelper.get("csjroll", "splash", null).unpricedPlans().size() == 2;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final SplashRecorder splash = new SplashRecorder();
        MediationManager.getInstance().createSplashManager("csjroll").loadSplash(activity, container,
                scene("csjroll"), splash);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !splash.events.isEmpty();
            }
        });
        // Exactly one event, "present", means no error or timeout was reported alongside the shown
        // ad.
        assertEquals(Collections.singletonList("present"), splash.events);
        clickDescribed(activity.getWindow().getDecorView(), "close");
    }

    @Test
    public void aFunengInterstitialThatFailsToLoadReportsOnlyItsError() throws Exception {
        // Re-attaches the process's tracker to this test's Application before the activity is
        // built, so the tracker sees that activity.
        AdTestSupport.followActivityTracker();
        Robolectric.buildActivity(Activity.class).setup();
        RequestContext requestContext = new RequestContext();
        // With an empty slot id the load is expected to answer with error code 40001.
        requestContext.slotId = "";
        final List<String> answers = new ArrayList<>();
        new InterstitialLoader().load(AppContext.getContext(), requestContext, new LoadCallback<IInterstitialMaterial>() {
            @Override
            public void onLoaded(List<IInterstitialMaterial> materials) {
                answers.add("loaded");
            }

            @Override
            public void onError(LoadMaterialError error) {
                answers.add("error " + error.getCode());
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.contains("error 40001");
            }
        });
        // The exact list also shows onLoaded never ran besides the error, though the wait only
        // checked that the error was present.
        assertEquals(Collections.singletonList("error 40001"), answers);
    }

    @Test
    public void rewardVideoShowsAfterTheLoadingDialogAndEndsRewarded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdResult[] result = {null};
        // show opens the loading dialog synchronously, so getLatestDialog right after it returns
        // that dialog.
        RewardVideoShower.show(activity, "drink", new RewardCallback() {
            @Override
            public void onResult(AdResult adResult) {
                result[0] = adResult;
            }
        });
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        final View decor = activity.getWindow().getDecorView();
        // The close control appears only once the video is presented, so it is polled for before
        // clicking.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return described(decor, "close") != null;
            }
        });
        clickDescribed(decor, "close");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // Code 0 is the rewarded outcome this test expects, and by then the loading dialog must
        // have been dismissed.
        assertEquals(0, result[0].code);
        assertFalse(loading.isShowing());
    }

    @Test
    public void everyOtherLoadHandsBackACsjMaterial() throws Exception {
        IMediationManager manager = MediationManager.getInstance();
        final List<Object> loaded = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        // One listener serves all six single-material loads; it records each material or error in
        // the order answers arrive.
        MediationAdListener<Object> listener = new MediationAdListener<Object>() {
            @Override
            public boolean onLoad(Object material) {
                loaded.add(material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                errors.add(error.getCode() + " " + error.getMessage());
            }
        };
        // cast adapts the Object listener to the material type each load method expects.
        manager.loadInterstitialMaterial(scene("interstitialnormal"), cast(listener));
        manager.loadInterstitialFullVideoMaterial(scene("fullvideonormal"), cast(listener));
        manager.loadSelfRenderInterstitialMaterial(scene("srinterstitialnormal"), cast(listener));
        manager.loadEmbeddedMaterial(scene("feednormal"), cast(listener));
        manager.loadDrawVideoMaterial(scene("drawvideonormal"), cast(listener));
        manager.loadBannerMaterial(scene("bannernormal"), cast(listener));
        // Each multiple load can hand back up to five materials at once; only the non-null ones
        // are kept.
        manager.loadMultipleMaterial(scene("multiplenormal"), new MediationMultipleAdListener<
                IEmbeddedMaterial, IRewardVideoMaterial, IInterstitialMaterial, IInterstitialMaterial, SplashMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial a, IRewardVideoMaterial b, IInterstitialMaterial c,
                    IInterstitialMaterial d, SplashMaterial e) {
                for (Object material : new Object[]{a, b, c, d, e}) {
                    if (material != null) {
                        loaded.add(material);
                    }
                }
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                errors.add("multiple " + error.getCode() + " " + error.getMessage());
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Seven load calls were made, so seven answers in total, materials and errors
                // together, is the point to stop waiting.
                return loaded.size() + errors.size() >= 7;
            }
        });
        // Comparing with an empty list makes a failure print the recorded "code message" errors.
        assertEquals(new ArrayList<String>(), errors);
        for (Object material : loaded) {
            // Every material must extend BaseMaterial, or the cast throws; its request context
            // names the platform that served it.
            assertEquals("toutiaosdk", ((BaseMaterial) material).getRequestContext().platform);
        }
    }

    @Test
    public void linkConfigurationComesFromTheServer() throws Exception {
        // CM.use looks up the links component; its URLs come from server configuration that
        // arrives asynchronously, hence the poll.
        final ILinksProvider links = CM.use(ILinksProvider.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return links.sdkActivityReportUrl(CoreShadow.getInstance().getContext()).contains("sdkreport.adlinks");
            }
        });
    }

    @Test
    public void permissionScreenListsTheDescriptionsFromItsUrl() throws Exception {
        // The extras select the "interface" permission type and the JSON address the activity
        // loads its descriptions from.
        Intent intent = new Intent(AppContext.getContext(), FJPermissionDescActivity.class)
                .putExtra(FJPermissionDescActivity.KEY_PERMISSION_TYPE, "interface")
                .putExtra(FJPermissionDescActivity.KEY_PERMISSION_DATA,
                        "https://sdkreport.adlinks.example/sdk/permission/desc.json");
        Activity activity = Robolectric.buildActivity(FJPermissionDescActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(com.xyz.sdk.e.core.R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after the descriptions are fetched, so both its presence
                // and its three items are polled.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        assertNotNull(list.getAdapter().getItem(0));
    }

    @SuppressWarnings("unchecked")
    private static <T> MediationAdListener<T> cast(MediationAdListener<Object> listener) {
        return (MediationAdListener<T>) (MediationAdListener<?>) listener;
    }

    /** The first report the server got under that key (of that page type, unless null). */
    private static Map<String, String> report(String key, String pagetype) {
        // Scans in the order the server stored the reports, so the first match wins; returning
        // null when none matches is what the polls above rely on.
        for (Map<String, String> report : server.sdkReports()) {
            if (key.equals(report.get("key")) && (pagetype == null || pagetype.equals(report.get("pagetype")))) {
                return report;
            }
        }
        return null;
    }

    /**
     * The array element is read on every call, so waitFor sees a value a callback set after this
     * Callable was made.
     */
    private static Callable<Boolean> flag(final boolean[] flag) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flag[0];
            }
        };
    }
}
