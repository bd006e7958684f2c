package com.xyz.sdk;

import static com.xyz.business.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ads.AdSdkManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.xyz.business.AppContext;
import com.xyz.business.ServerSetting;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.config.ISlotConfig;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.e.mediation.source.BaseMaterial;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IBannerMaterial;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.server.AppServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The ad networks Mintegral, Baidu, Tanx, Funeng and Umeng: page types pointed at each network's
 * plans (priced, or unpriced: bidding), each ad type loaded through the mediation and shown with
 * the network's stand-in SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksJobsTest {
    private static AppServer server;

    private ActivityController<Activity> host;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Before
    public void startSdkAfterConsent() {
        PrefsStore.putBoolean("key_agree_app_privacy_policy", true);
        Application app = AppContext.getInstance();
        AdSdkManager.preInit(app);
        AdSdkManager.init(app);
        // Robolectric makes a new Application per test; the process's one activity tracker follows
        // the current one.
        Application.ActivityLifecycleCallbacks tracker =
                (Application.ActivityLifecycleCallbacks) CM.use(IActivityLifecycleObservable.class);
        app.unregisterActivityLifecycleCallbacks(tracker);
        app.registerActivityLifecycleCallbacks(tracker);
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void mintegralBidsWinAndEveryAdTypeShows() throws Exception {
        plans("mtgopen", true, plan("mtgsdk", "splash", "splash"));
        plans("mtgreward", true, plan("mtgsdk", "reward_video", "reward_video"));
        plans("mtgtemplate", true, plan("mtgsdk", "feed", "feed_template"));
        plans("mtgfeed", false, plan("mtgsdk", "feed", "feed"));
        plans("mtgfullvideo", false, plan("mtgsdk", "interstitial_full_video", "interstitial_fullscreen_video"));
        plans("mtginterstitial", false, plan("mtgsdk", "interstitial", "interstitial"));
        plans("mtgbanner", false, plan("mtgsdk", "banner", "banner"));
        poll("mtgsdk", "mtgbanner");

        assertEquals(events("click", "dismiss", "present"), showSplash("mtgopen", "mtg-ad"));

        // The bid's price-only material wins, then the ad is loaded with the bid's token.
        IRewardVideoMaterial reward = load("reward", "mtgreward");
        BidResponsed bid = ((BaseMaterial) reward).getRequestContext().bidResponse;
        assertEquals("win", bid.getNotice());
        assertEquals(bid.getPrice(), ((BaseMaterial) reward).getECPMLevel());
        assertEquals(events("click", "reward 1", "video"), showReward(reward, "mtg-ad"));

        EmbeddedMaterial template = load("feed", "mtgtemplate");
        assertEquals("win", ((BaseMaterial) template).getRequestContext().bidResponse.getNotice());
        assertEquals(events("click", "show"), bindFeed(template, "mtg-ad"));
        assertEquals(events("click", "show"), bindFeed(load("feed", "mtgfeed"), null));
        assertEquals(events("click", "close", "show"), showInterstitial(load("fullvideo", "mtgfullvideo"), "mtg-ad"));
        assertEquals(events("click", "close", "show"), showInterstitial(load("interstitial", "mtginterstitial"), "mtg-ad"));
        assertEquals(events("click", "show"), showBanner(load("banner", "mtgbanner"), "mtg-ad"));
    }

    @Test
    public void baiduInterstitialVideosAndRewardVideoShow() throws Exception {
        plans("bdinterstitial", false, plan("baidusdk", "interstitial", "interstitial"));
        plans("bdfullvideo", false, plan("baidusdk", "interstitial_full_video", "interstitial_fullscreen_video"));
        plans("bdreward", false, plan("baidusdk", "reward_video", "reward_video"));
        poll("baidusdk", "bdreward");

        assertEquals(events("click", "close", "show"), showInterstitial(load("interstitial", "bdinterstitial"), "baidu-ad"));
        assertEquals(events("click", "close", "show"), showInterstitial(load("fullvideo", "bdfullvideo"), "baidu-ad"));
        assertEquals(events("click", "reward 1", "video"), showReward(load("reward", "bdreward"), "baidu-ad"));
    }

    @Test
    public void tanxSplashFeedsAndRewardVideoShow() throws Exception {
        plans("tanxopen", false, plan("tanxsdk", "splash", "splash"));
        plans("tanxfeed", false, plan("tanxsdk", "feed", "feed"));
        plans("tanxtemplate", false, plan("tanxsdk", "feed", "feed_template"));
        plans("tanxreward", false, plan("tanxsdk", "reward_video", "reward_video"));
        poll("tanxsdk", "tanxreward");

        assertEquals(events("click", "dismiss", "present"), showSplash("tanxopen", "tanx-ad"));
        assertEquals(events("click", "show"), bindFeed(load("feed", "tanxfeed"), null));
        assertEquals(events("click", "show"), bindFeed(load("feed", "tanxtemplate"), "tanx-ad"));
        assertEquals(events("click", "reward 1"), showReward(load("reward", "tanxreward"), "tanx-ad"));
    }

    @Test
    public void funengEveryAdTypeShows() throws Exception {
        plans("fnopen", false, plan("funengsdk", "splash", "splash"));
        plans("fninterstitial", false, plan("funengsdk", "interstitial", "interstitial"));
        plans("fnreward", false, plan("funengsdk", "reward_video", "reward_video"));
        plans("fnfeed", false, plan("funengsdk", "feed", "feed_template"));
        plans("fnbanner", false, plan("funengsdk", "banner", "banner"));
        poll("funengsdk", "fnbanner");

        assertEquals(events("click", "dismiss", "present"), showSplash("fnopen", "fn-ad"));
        assertEquals(events("click", "close", "show"), showInterstitial(load("interstitial", "fninterstitial"), "fn-ad"));
        assertEquals(events("click", "reward 1", "video"), showReward(load("reward", "fnreward"), "fn-ad"));
        assertEquals(events("click", "show"), bindFeed(load("feed", "fnfeed"), "fn-ad"));
        assertEquals(events("click", "show"), showBanner(load("banner", "fnbanner"), "fn-ad"));
    }

    @Test
    public void umengFeedAndInterstitialShow() throws Exception {
        plans("umfeed", false, plan("umengsdk", "feed", "feed"));
        plans("uminterstitial", false, plan("umengsdk", "interstitial", "interstitial"));
        poll("umengsdk", "uminterstitial");

        assertEquals(events("click", "show"), bindFeed(load("feed", "umfeed"), null));
        assertEquals(events("click", "close", "show"), showInterstitial(load("interstitial", "uminterstitial"), "umeng-ad"));
    }

    @Test
    public void placementStateKeptAcrossLoadsAnswersEachLoad() throws Exception {
        plans("mtgcached", false, plan("mtgsdk", "feed", "feed_template"));
        plans("fnbusy", false, plan("funengsdk", "reward_video", "reward_video"));
        poll("funengsdk", "fnbusy");

        // Mintegral's template handler is kept per unit: its second load answers the second request.
        assertTrue(load("feed", "mtgcached") instanceof EmbeddedMaterial);
        assertTrue(load("feed", "mtgcached") instanceof EmbeddedMaterial);

        // A Funeng placement serves one ad at a time: busy from the load until the ad closes.
        Object reward = load("reward", "fnbusy");
        assertEquals("6 no ad", loadOrError("reward", "fnbusy"));
        showReward(reward, "fn-ad");
        assertTrue(load("reward", "fnbusy") instanceof IRewardVideoMaterial);
    }

    // ---- slot configuration

    private static Map<String, Object> plan(String platform, String adType, String style) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("platform", platform);
        plan.put("adType", adType);
        plan.put("style", style);
        plan.put("appId", "standin-app");
        plan.put("slotId", platform + "-" + style);
        plan.put("level", 1);
        plan.put("weight", 100);
        plan.put("biddingPrice", 100);
        plan.put("floorPrice", 0);
        return plan;
    }

    private static void plans(String pageType, boolean unpriced, Map<String, Object> plan) {
        List<Map<String, Object>> plans = Collections.singletonList(plan);
        if (unpriced) {
            server.setAdUnpricedPlans(pageType, plans);
        } else {
            server.setAdPlans(pageType, plans);
        }
    }

    /** Has the app poll the slot configuration and waits until the page type names the platform. */
    private static void poll(final String platform, final String pageType) throws Exception {
        MediationManager.getInstance().pollingAdvConfig();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ISlotConfig config = ConfigHelper.get(pageType, null, null);
                List<SlotPlan> all = new ArrayList<>(config.shuffle());
                all.addAll(config.takeUPPlan());
                return !all.isEmpty() && platform.equals(all.get(0).platform);
            }
        });
    }

    // ---- loads

    @SuppressWarnings("unchecked")
    private static <T> T load(String kind, String pageType) throws Exception {
        Object loaded = loadOrError(kind, pageType);
        assertTrue("load failed: " + loaded, loaded instanceof IMaterial);
        return (T) loaded;
    }

    /** The material the page type loads, or its error as "code message". */
    @SuppressWarnings("unchecked")
    private static Object loadOrError(String kind, String pageType) throws Exception {
        final Object[] loaded = {null};
        final String[] error = {null};
        MediationAdListener<IMaterial> listener = new MediationAdListener<IMaterial>() {
            @Override
            public boolean onLoad(IMaterial material) {
                loaded[0] = material;
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                error[0] = e.getCode() + " " + e.getMessage();
            }
        };
        SceneInfo scene = new SceneInfo();
        scene.setPgtype(pageType);
        IMediationManager manager = MediationManager.getInstance();
        MediationAdListener<?> any = listener;
        if ("reward".equals(kind)) {
            manager.loadRewardVideoMaterial(scene, (MediationAdListener<IRewardVideoMaterial>) any);
        } else if ("interstitial".equals(kind)) {
            manager.loadInterstitialMaterial(scene, (MediationAdListener<IInterstitialMaterial>) any);
        } else if ("fullvideo".equals(kind)) {
            manager.loadInterstitialFullVideoMaterial(scene, (MediationAdListener<IInterstitialMaterial>) any);
        } else if ("feed".equals(kind)) {
            manager.loadEmbeddedMaterial(scene, (MediationAdListener<IEmbeddedMaterial>) any);
        } else {
            manager.loadBannerMaterial(scene, (MediationAdListener<IBannerMaterial>) any);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null || error[0] != null;
            }
        });
        return loaded[0] != null ? loaded[0] : error[0];
    }

    // ---- shows

    /** Loads the splash into the host's content, clicks it and skips it. */
    private List<String> showSplash(String pageType, String adDescription) throws Exception {
        final List<String> events = new ArrayList<>();
        FrameLayout container = new FrameLayout(host.get());
        host.get().setContentView(container);
        SceneInfo scene = new SceneInfo();
        scene.setPgtype(pageType);
        scene.setSlotType("splash");
        MediationManager.getInstance().createSplashManager(pageType).loadSplash(host.get(), container, scene,
                new ISplashCallback() {
                    @Override
                    public void onAdPresent(ISplashMaterial material) {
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
                });
        waitFor(has(events, "present"));
        click(container, adDescription);
        click(container, "close");
        waitFor(has(events, "dismiss"));
        return sorted(events);
    }

    /** Shows the interstitial, then on the network's screen clicks it and closes it. */
    private List<String> showInterstitial(Object material, String adDescription) throws Exception {
        final List<String> events = new ArrayList<>();
        ((IInterstitialMaterial) material).show(host.get(), new IInterstitialListener() {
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
        });
        onScreen(adDescription, has(events, "close"));
        return sorted(events);
    }

    /** Shows the reward video, then on the network's screen clicks it and closes it after its end. */
    private List<String> showReward(Object material, String adDescription) throws Exception {
        final List<String> events = new ArrayList<>();
        ((IRewardVideoMaterial) material).show(host.get(), new IRewardVideoListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onVideoComplete() {
                events.add("video");
            }

            @Override
            public void onComplete(RewardVideoResult result) {
                events.add("reward " + (result.isVerified() ? 1 : 2));
            }

            @Override
            public void onError(RewardVideoError error) {
                events.add("error");
            }
        });
        onScreen(adDescription, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("reward 1") || events.contains("reward 2") || events.contains("error");
            }
        });
        return sorted(events);
    }

    /** Binds the feed material in the host's content and clicks it (its ad body, else its views). */
    private List<String> bindFeed(Object material, String adDescription) throws Exception {
        List<String> events = new ArrayList<>();
        FrameLayout container = new FrameLayout(host.get());
        TextView title = new TextView(host.get());
        container.addView(title);
        FrameLayout content = new FrameLayout(host.get());
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        host.get().setContentView(content);
        View bound = ((EmbeddedMaterial) material).bindView(container, new ArrayList<View>(Collections.singletonList(title)),
                new ArrayList<View>(), new ArrayList<View>(), null, recorder(events));
        assertNotNull(bound.getParent());
        waitFor(has(events, "show"));
        if (adDescription != null) {
            click(bound, adDescription);
        } else {
            (title.hasOnClickListeners() ? title : bound).performClick();
        }
        waitFor(has(events, "click"));
        return sorted(events);
    }

    /** Shows the banner in a container of the host's content and clicks it. */
    private List<String> showBanner(Object material, String adDescription) throws Exception {
        List<String> events = new ArrayList<>();
        FrameLayout container = new FrameLayout(host.get());
        host.get().setContentView(container);
        ((IBannerMaterial) material).show(container, recorder(events));
        waitFor(has(events, "show"));
        click(container, adDescription);
        waitFor(has(events, "click"));
        return sorted(events);
    }

    private static IMaterialInteractionListener recorder(final List<String> events) {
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

    /**
     * The network's own screen, as the system starts it over the host: its ad is clicked, then
     * closed; the screen finishes and the host comes back.
     */
    @SuppressWarnings("unchecked")
    private void onScreen(String adDescription, Callable<Boolean> done) throws Exception {
        final Intent[] started = {null};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(AppContext.getInstance()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        host.pause();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started[0]).setup();
        View decor = screen.get().getWindow().getDecorView();
        click(decor, adDescription);
        shadowOf(Looper.getMainLooper()).idle();
        click(decor, "close");
        waitFor(done);
        assertTrue(screen.get().isFinishing());
        screen.pause();
        host.resume();
        screen.stop().destroy();
    }

    // ---- helpers

    /** The events in order of their names, as the helpers return them. */
    private static List<String> events(String... events) {
        return sorted(new ArrayList<>(Arrays.asList(events)));
    }

    private static List<String> sorted(List<String> events) {
        Collections.sort(events);
        return events;
    }

    private static Callable<Boolean> has(final List<String> events, final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }

    private static void click(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no view described " + description, !found.isEmpty());
        found.get(0).performClick();
    }
}
