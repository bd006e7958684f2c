/*
 * Checks each ad network through the app's mediation, one network per test, in a fixed order. A
 * test first stores one slot plan per page type on the server, priced through setAdPlans or
 * unpriced for bidding through setAdUnpricedPlans. poll then has the mediation fetch its
 * configuration and waits until the page type names that network. load asks MediationManager for a
 * material, and the show helpers drive it. Splash, feed and banner ads go into the host activity's
 * content. Interstitial and reward ads run on the network's own screen, captured from the started
 * intent by onScreen. Recorder listeners collect event names, and the helpers return them sorted,
 * so the comparisons ignore order.
 */
package com.xyz.sdk;

import static com.xyz.business.AppTestSupport.waitFor;
import static com.xyz.sdk.AdTestSupport.clickDescribed;
import static com.xyz.sdk.AdTestSupport.followActivityTracker;
import static com.xyz.sdk.AdTestSupport.interactionRecorder;
import static com.xyz.sdk.AdTestSupport.interstitialRecorder;
import static com.xyz.sdk.AdTestSupport.scene;
import static com.xyz.sdk.AdTestSupport.slotPlan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.xyz.business.AppTestSupport;
import com.xyz.business.AppContext;
import com.xyz.sdk.AdTestSupport.LoadRecorder;
import com.xyz.sdk.AdTestSupport.SplashRecorder;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.adapter.source.tanx.FeedBidInfoExtractor;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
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
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.server.AppServer;

import org.json.JSONArray;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The ad networks Mintegral, Baidu, Tanx, Funeng and Umeng: page types pointed at each network's
 * plans (priced, or unpriced: bidding), each ad type loaded through the mediation and shown with
 * the network's stand-in SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
    private static AppServer server;

    /**
     * The activity ads are shown over, built anew for each test. onScreen pauses it and resumes it
     * around a network's screen.
     */
    private ActivityController<Activity> host;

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
        // The SDK is started after consent, and the activity tracker is followed, before the host
        // is built.
        AdTestSupport.startSdkAfterConsent();
        followActivityTracker();
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void mintegralBidsWinAndEveryAdTypeShows() throws Exception {
        // The first three page types get unpriced plans (bidding). The rest are priced.
        plans("mtgopen", true, plan("mtgsdk", "splash", "splash"));
        plans("mtgreward", true, plan("mtgsdk", "reward_video", "reward_video"));
        plans("mtgtemplate", true, plan("mtgsdk", "feed", "feed_template"));
        plans("mtgfeed", false, plan("mtgsdk", "feed", "feed"));
        plans("mtgfullvideo", false, plan("mtgsdk", "interstitial_full_video", "interstitial_fullscreen_video"));
        plans("mtginterstitial", false, plan("mtgsdk", "interstitial", "interstitial"));
        plans("mtgbanner", false, plan("mtgsdk", "banner", "banner"));
        // Only the last page type set is awaited. All seven were stored before the poll, so they
        // come in the same configuration answer.
        poll("mtgsdk", "mtgbanner");

        assertEquals(events("click", "dismiss", "present"), showSplash("mtgopen", "mtg-ad"));

        // The bid's price-only material wins, then the ad is loaded with the bid's token.
        IRewardVideoMaterial reward = load("reward", "mtgreward");
        BidResponsed bid = ((BaseMaterial) reward).getRequestContext().bidResponse;
        assertEquals("win", bid.getNotice());
        assertEquals(bid.getPrice(), ((BaseMaterial) reward).getECPMLevel());
        // The sorted list shows a click, a verified reward ("reward 1") and a completed video.
        assertEquals(events("click", "reward 1", "video"), showReward(reward, "mtg-ad"));

        EmbeddedMaterial template = load("feed", "mtgtemplate");
        assertEquals("win", template.getRequestContext().bidResponse.getNotice());
        // The template feed is clicked through the network's described view. The plain feed passes
        // null, so bindFeed clicks the title or the bound view instead.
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
        // The Tanx reward list has no "video" event. showReward stops waiting at the reward, so
        // the list does not need one.
        assertEquals(events("click", "reward 1"), showReward(load("reward", "tanxreward"), "tanx-ad"));
    }

    @Test
    public void aBaiduRewardVideoClosedBeforeItsEndCompletesThoughAnotherPageWentAwayMeanwhile() throws Exception {
        plans("bdearly", false, plan("baidusdk", "reward_video", "reward_video"));
        poll("baidusdk", "bdearly");
        IRewardVideoMaterial reward = load("reward", "bdearly");
        // A second activity, only created, is destroyed while the reward screen is up. This checks
        // that the reward still completes when some other page goes away.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create();
        List<String> events = new ArrayList<>();
        reward.show(host.get(), rewardRecorder(events));
        host.pause();
        // show starts the network's screen directly, so the intent is read without polling.
        Intent started = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started).create().start().resume();
        other.destroy();
        clickDescribed(screen.get().getWindow().getDecorView(), "close");
        // Closing alone reports nothing yet: the result arrives only when the screen is torn down.
        assertEquals(Collections.emptyList(), events);
        screen.pause().stop().destroy();
        // After destroy, exactly one completion must have arrived, verified or not.
        assertTrue(events.toString(), events.equals(Collections.singletonList("reward 1"))
                || events.equals(Collections.singletonList("reward 2")));
    }

    @Test
    public void tanxBidInfoFillsTheMaterialsOfAdsOfEveryClass() throws Exception {
        // Both ads have the same a.c shape but different classes. The extractor must read the bid
        // info from either and produce the same image urls.
        AdMaterial first = FeedBidInfoExtractor.extractFeed(new FirstAd());
        AdMaterial second = FeedBidInfoExtractor.extractFeed(new SecondAd());
        // getImageUrls holds a JSON array text, parsed here to read its first url.
        assertEquals("https://example.com/tanx.png", new JSONArray(first.getImageUrls()).getString(0));
        assertEquals(first.getImageUrls(), second.getImageUrls());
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
    public void anUmengFeedBindsInItsViewsPlaceAndBindsAViewWithoutAParent() throws Exception {
        plans("umplace", false, plan("umengsdk", "feed", "feed"));
        poll("umengsdk", "umplace");
        FrameLayout content = new FrameLayout(host.get());
        FrameLayout ad = new FrameLayout(host.get());
        content.addView(ad);
        content.addView(new TextView(host.get()));
        host.get().setContentView(content);
        View bound = ((EmbeddedMaterial) load("feed", "umplace")).bindView(ad, new ArrayList<View>(),
                new ArrayList<View>(), new ArrayList<View>(), null, interactionRecorder(new ArrayList<String>()));
        assertEquals(bound, content.getChildAt(0));
        View unattached = ((EmbeddedMaterial) load("feed", "umplace")).bindView(new FrameLayout(host.get()),
                new ArrayList<View>(), new ArrayList<View>(), new ArrayList<View>(), null, interactionRecorder(new ArrayList<String>()));
        assertNull(unattached.getParent());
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
        // loadOrError gives a failed load as code and message. The busy placement answers with
        // code 6.
        assertEquals("6 no ad", loadOrError("reward", "fnbusy"));
        // Showing and closing the reward frees the placement, so the next load succeeds.
        showReward(reward, "fn-ad");
        assertTrue(load("reward", "fnbusy") instanceof IRewardVideoMaterial);
    }

    // ---- slot configuration

    private static Map<String, Object> plan(String platform, String adType, String style) {
        // The fifth value joins platform and style. For example, plan("mtgsdk", "feed",
        // "feed_template") gives "mtgsdk-feed_template".
        return slotPlan(platform, adType, style, "standin-app", platform + "-" + style);
    }

    private static void plans(String pageType, boolean unpriced, Map<String, Object> plan) {
        // A single plan per page type, so that plan is the one the mediation picks.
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
                // The shuffled priced plans come first, then the unpriced ones. With one plan
                // stored, the first entry is that plan, whichever list holds it.
                ISlotConfig config = ConfigHelper.get(pageType, null, null);
                List<SlotPlan> all = new ArrayList<>(config.shuffle());
                all.addAll(config.unpricedPlans());
                return !all.isEmpty() && platform.equals(all.get(0).platform);
            }
        });
    }

    // ---- loads

    @SuppressWarnings("unchecked")
    private static <T> T load(String kind, String pageType) throws Exception {
        // A failed load fails here, with the error text in the message. The unchecked cast lets
        // the caller pick the material type.
        Object loaded = loadOrError(kind, pageType);
        assertTrue("load failed: " + loaded, loaded instanceof IMaterial);
        return (T) loaded;
    }

    /** The material the page type loads, or its error as "code message". */
    @SuppressWarnings("unchecked")
    private static Object loadOrError(String kind, String pageType) throws Exception {
        LoadRecorder listener = new LoadRecorder();
        SceneInfo scene = scene(pageType);
        IMediationManager manager = MediationManager.getInstance();
        // LoadRecorder is one listener class for every ad type, so it is passed through a wildcard
        // and cast to each call's listener type.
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
        listener.await();
        // Returns the material when the recorder holds one, otherwise its error.
        return listener.loaded != null ? listener.loaded : listener.error;
    }

    // ---- shows

    /** Loads the splash into the host's content, clicks it and skips it. */
    private List<String> showSplash(String pageType, String adDescription) throws Exception {
        SplashRecorder splash = new SplashRecorder();
        List<String> events = splash.events;
        FrameLayout container = new FrameLayout(host.get());
        host.get().setContentView(container);
        SceneInfo scene = scene(pageType);
        // The scene is marked as a splash slot before the splash manager loads into the container.
        scene.setSlotType("splash");
        MediationManager.getInstance().createSplashManager(pageType).loadSplash(host.get(), container, scene, splash);
        // The helper waits for the present event, then clicks the described ad and the close view,
        // and then waits for dismiss.
        waitFor(has(events, "present"));
        clickDescribed(container, adDescription);
        clickDescribed(container, "close");
        waitFor(has(events, "dismiss"));
        return sorted(events);
    }

    /** Shows the interstitial, then on the network's screen clicks it and closes it. */
    private List<String> showInterstitial(Object material, String adDescription) throws Exception {
        List<String> events = new ArrayList<>();
        ((IInterstitialMaterial) material).show(host.get(), interstitialRecorder(events));
        onScreen(adDescription, has(events, "close"));
        return sorted(events);
    }

    /** Shows the reward video, then on the network's screen clicks it and closes it after its end. */
    private List<String> showReward(Object material, String adDescription) throws Exception {
        final List<String> events = new ArrayList<>();
        ((IRewardVideoMaterial) material).show(host.get(), rewardRecorder(events));
        onScreen(adDescription, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An error also ends the wait. A failed show then appears as "error" in the
                // compared list instead of timing out.
                return events.contains("reward 1") || events.contains("reward 2") || events.contains("error");
            }
        });
        return sorted(events);
    }

    /** A reward video listener that records "click", "video", "reward 1" (verified) or "reward 2" and "error". */
    private static IRewardVideoListener rewardRecorder(final List<String> events) {
        return new IRewardVideoListener() {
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
                // A verified result records "reward 1", anything else "reward 2", as the
                // assertions expect.
                events.add("reward " + (result.isVerified() ? 1 : 2));
            }

            @Override
            public void onError(RewardVideoError error) {
                events.add("error");
            }
        };
    }

    /** Binds the feed material in the host's content and clicks it (its ad body, else its views). */
    private List<String> bindFeed(Object material, String adDescription) throws Exception {
        List<String> events = new ArrayList<>();
        FrameLayout container = new FrameLayout(host.get());
        TextView title = new TextView(host.get());
        container.addView(title);
        FrameLayout content = new FrameLayout(host.get());
        // The container, with the title inside, is put into content at 300 pixels high before
        // binding. The title is passed in the first view list.
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        host.get().setContentView(content);
        View bound = ((EmbeddedMaterial) material).bindView(container, new ArrayList<View>(Collections.singletonList(title)),
                new ArrayList<View>(), new ArrayList<View>(), null, interactionRecorder(events));
        // Binding must leave the returned view inside the view tree.
        assertNotNull(bound.getParent());
        waitFor(has(events, "show"));
        if (adDescription != null) {
            clickDescribed(bound, adDescription);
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
        ((IBannerMaterial) material).show(container, interactionRecorder(events));
        waitFor(has(events, "show"));
        clickDescribed(container, adDescription);
        waitFor(has(events, "click"));
        return sorted(events);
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
                // The network's screen is started asynchronously, so the loop polls for its
                // intent, consuming it.
                started[0] = shadowOf(AppContext.getInstance()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The host is paused before the screen is built, as when another activity covers it.
        host.pause();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started[0]).setup();
        View decor = screen.get().getWindow().getDecorView();
        clickDescribed(decor, adDescription);
        // Runs the main looper so the click's queued work completes before the close click.
        shadowOf(Looper.getMainLooper()).idle();
        clickDescribed(decor, "close");
        waitFor(done);
        assertTrue(screen.get().isFinishing());
        // The screen pauses before the host resumes, and is stopped and destroyed last, the order
        // in which the system returns to the host.
        screen.pause();
        host.resume();
        screen.stop().destroy();
    }

    // ---- helpers

    /** The events in order of their names, as the helpers return them. */
    private static List<String> events(String... events) {
        // Sorted the same way as the helpers' results, so equal lists compare equal whatever order
        // the events came in.
        return sorted(new ArrayList<>(Arrays.asList(events)));
    }

    private static List<String> sorted(List<String> events) {
        Collections.sort(events);
        return events;
    }

    /** Tanx ads of two classes, each keeping its bid info as a.c. */
    private static final class FirstAd {
        final Bid a = new Bid();
    }

    private static final class SecondAd {
        final Bid a = new Bid();
    }

    private static final class Bid {
        /**
         * One bid with price 100 and a creative with one image url, which the extract test reads
         * back.
         */
        final BidInfo c = new BidInfo(100, "https://example.com/landing", "creative-1",
                new CreativeItem("https://example.com/tanx.png", "Tanx ad"), "A Tanx ad", "Advertiser");
    }

    /**
     * The list is read on every poll, so events recorded after this call still count.
     */
    private static Callable<Boolean> has(final List<String> events, final String event) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        };
    }
}
