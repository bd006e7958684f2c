/*
 * Runs the mediation SDK end to end against a local AppServer for several ad networks. Each test
 * rewrites the server's ad plans for some page types with point or pointUnpriced, forces a config
 * poll, and waits until ConfigHelper returns the new plan. It then loads materials through
 * MediationManager and shows them in Robolectric activities. All helpers share the static server,
 * which is started once per class. Loading always goes through load, which checks that the
 * material came from the expected platform. splash, showAndClose, interstitial and bindFeed then
 * click the shown ad through clickLastDescribed and return the callback events in the order they
 * arrived.
 */
package com.xyz.sdk;

import static com.xyz.business.AppTestSupport.idle;
import static com.xyz.business.AppTestSupport.waitFor;
import static com.xyz.sdk.AdTestSupport.clickLastDescribed;
import static com.xyz.sdk.AdTestSupport.followActivityTracker;
import static com.xyz.sdk.AdTestSupport.interactionRecorder;
import static com.xyz.sdk.AdTestSupport.interstitialRecorder;
import static com.xyz.sdk.AdTestSupport.lastDescribed;
import static com.xyz.sdk.AdTestSupport.scene;
import static com.xyz.sdk.AdTestSupport.slotPlan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xyz.business.AppTestSupport;
import com.xyz.sdk.AdTestSupport.LoadRecorder;
import com.xyz.sdk.AdTestSupport.SplashRecorder;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.e.mediation.source.BaseMaterial;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IBannerMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.server.AppServer;
import com.xyz.standin.AdViews;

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
 * The Kuaishou, Beizi, Sigmob, PDD and Hezan networks through the mediation: the server's slot
 * configuration points page types of their own at a network, whose adapters the SDK start-up then
 * starts and registers; every ad type the network serves loads, shows and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAdNetworksTest {
    /**
     * Shared by all tests and helpers: point and pointUnpriced write plans into it, and the Sigmob
     * bidding test reads its sdkReports. It lives from startServer to stopServer, so plans set by
     * one test stay for later tests unless a page type is pointed again.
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
        AdTestSupport.startSdkAfterConsent();
        followActivityTracker();
    }

    @Test
    public void kuaishouSplashRewardVideoInterstitialAndFullVideo() throws Exception {
        // After the platform and slot id, the arguments come in threes of page type, ad type and
        // style. Here twelve strings make four pages; for example "ks_full" gets ad type
        // "interstitial_full_video" and style "interstitial_fullscreen_video".
        point("kuaishousdk", "2024", "ks_open", "splash", "splash", "ks_reward", "reward_video", "reward_video",
                "ks_inter", "interstitial", "interstitial",
                "ks_full", "interstitial_full_video", "interstitial_fullscreen_video");
        // The same close click that gives "dismiss" for Beizi, Sigmob and PDD is expected to be
        // reported as "skip" by the Kuaishou and Hezan splashes.
        assertEquals(Arrays.asList("present", "skip"), splash("ks_open", "kuaishousdk"));
        assertTrue(rewardVideo("ks_reward", "kuaishousdk").isVerified());
        // interstitial clicks the ad and then the close control, so the three events must arrive
        // in exactly this order.
        assertEquals(Arrays.asList("show", "click", "close"),
                interstitial("loadInterstitialMaterial", "ks_inter", "kuaishousdk"));
        assertEquals(Arrays.asList("show", "click", "close"),
                interstitial("loadInterstitialFullVideoMaterial", "ks_full", "kuaishousdk"));
    }

    @Test
    public void aKuaishouRewardVideoShownAgainAndClosedBeforeItsEndIsNotVerified() throws Exception {
        point("kuaishousdk", "2024", "ks_again", "reward_video", "reward_video");
        // One material is shown twice: first until the video ends, then closed at once. So the
        // second result comes from a material that was already shown.
        IRewardVideoMaterial material = (IRewardVideoMaterial) load("loadRewardVideoMaterial", "ks_again", "kuaishousdk");
        assertTrue(showAndClose(material, true).isVerified());
        // With toTheEnd false, showAndClose does not wait for onVideoComplete and clicks close
        // straight away. The expected result is therefore unverified.
        assertFalse(showAndClose(material, false).isVerified());
    }

    @Test
    public void beiziSplashRewardVideoBannerDrawAndTheSecondSetsInterstitialFullVideoFeed() throws Exception {
        point("beizisdk", "bz-1", "bz_open", "splash", "splash", "bz_reward", "reward_video", "reward_video",
                "bz_banner", "banner", "banner", "bz_draw", "draw_video_feed", "draw_video_feed");
        // A second platform name with its own slot id. Its page types differ from the first call,
        // so both sets of plans stay on the server side by side.
        point("bzsdk", "bz-2", "bz2_inter", "interstitial", "interstitial",
                "bz2_full", "interstitial_full_video", "interstitial_fullscreen_video", "bz2_feed", "feed", "feed");
        assertEquals(Arrays.asList("present", "dismiss"), splash("bz_open", "beizisdk"));
        assertTrue(rewardVideo("bz_reward", "beizisdk").isVerified());

        // The banner's close is reported once.
        Activity activity = newActivity();
        IBannerMaterial banner = (IBannerMaterial) load("loadBannerMaterial", "bz_banner", "beizisdk");
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        List<String> events = new ArrayList<>();
        banner.show(host, interactionRecorder(events));
        idle();
        clickLastDescribed(host, "close");
        idle();
        assertEquals(Arrays.asList("show", "close"), events);

        // Only show and click are expected. bindFeed clicks a close control only when one is
        // found, so a draw material without one reports no close.
        events = bindFeed(load("loadDrawVideoMaterial", "bz_draw", "beizisdk"));
        assertEquals(Arrays.asList("show", "click"), events);

        assertEquals(Arrays.asList("show", "click", "close"),
                interstitial("loadInterstitialMaterial", "bz2_inter", "bzsdk"));
        assertEquals(Arrays.asList("show", "click", "close"),
                interstitial("loadInterstitialFullVideoMaterial", "bz2_full", "bzsdk"));
        newActivity();
        events = bindFeed(load("loadEmbeddedMaterial", "bz2_feed", "bzsdk"));
        assertEquals(Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void sigmobSplashAndRewardVideo() throws Exception {
        point("sigmobsdk", "sm-1", "sm_open", "splash", "splash", "sm_reward", "reward_video", "reward_video");
        assertEquals(Arrays.asList("present", "dismiss"), splash("sm_open", "sigmobsdk"));
        newActivity();
        assertTrue(rewardVideo("sm_reward", "sigmobsdk").isVerified());
    }

    @Test
    public void anUnpricedSigmobRewardPlanBidsAndItsWonAdShows() throws Exception {
        // The plan goes into the unpriced list, so the SDK has to bid for it instead of using a
        // fixed price.
        pointUnpriced("sigmobsdk", "sm-bid", "sm_bid", "reward_video", "reward_video");
        newActivity();
        assertTrue(rewardVideo("sm_bid", "sigmobsdk").isVerified());
        // A one-element array, so the anonymous Callable can store into it. The loop keeps the
        // last "sdkshow" report for this page type, and waitFor repeats the scan until one
        // appears.
        final Map<String, String>[] shown = new Map[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map<String, String> report : server.sdkReports()) {
                    if ("sdkshow".equals(report.get("key")) && "sm_bid".equals(report.get("pagetype"))) {
                        shown[0] = report;
                    }
                }
                return shown[0] != null;
            }
        });
        // The reported bidding price must be AdViews.PRICE written as a decimal string, which ties
        // the shown ad to the winning bid.
        assertEquals(String.valueOf(AdViews.PRICE), shown[0].get("biddingprice"));
    }

    @Test
    public void pddSplashAndFeed() throws Exception {
        point("pddsdk", "pdd-1", "pdd_open", "splash", "splash", "pdd_feed", "feed", "feed");
        assertEquals(Arrays.asList("present", "dismiss"), splash("pdd_open", "pddsdk"));
        newActivity();
        assertEquals(Arrays.asList("show", "click"), bindFeed(load("loadEmbeddedMaterial", "pdd_feed", "pddsdk")));
    }

    @Test
    public void hezanSplashAndRewardVideo() throws Exception {
        point("hezansdk", "hz-1", "hz_open", "splash", "splash", "hz_reward", "reward_video", "reward_video");
        assertEquals(Arrays.asList("present", "skip"), splash("hz_open", "hezansdk"));
        assertTrue(rewardVideo("hz_reward", "hezansdk").isVerified());
    }

    @Test
    public void aKuaishouPlanWithoutANumericPositionIdGetsNoAd() throws Exception {
        // The slot id "not-a-number" is passed as the position id. The load is expected to fail
        // and not to reach onLoad.
        point("kuaishousdk", "not-a-number", "ks_bad", "reward_video", "reward_video");
        // Stays null until either callback runs. onLoad writes "loaded", so a wrong success still
        // ends the wait and then fails the equality check with a readable value.
        final String[] error = {null};
        MediationManager.getInstance().loadRewardVideoMaterial(scene("ks_bad"), new MediationAdListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial material) {
                error[0] = "loaded";
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                error[0] = e.getCode() + " " + e.getMessage();
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        });
        // The error is formatted as code, a space and message, so this expects code 6 with the
        // message "no ad".
        assertEquals("6 no ad", error[0]);
    }

    @Test
    public void aMintegralTemplateLoadedAfterItsFirstPageIsGoneRendersInTheLivePage() throws Exception {
        // Five strings after the platform give a single page triple: mtg_tpl as ad type "feed"
        // with style "feed_template".
        point("mtgsdk", "mtg-tpl", "mtg_tpl", "feed", "feed_template");
        // The first load happens while this activity is alive, and the activity is then destroyed
        // before the second load and the bind.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        load("loadEmbeddedMaterial", "mtg_tpl", "mtgsdk");
        first.pause().stop().destroy();
        Activity second = newActivity();
        EmbeddedMaterial material = (EmbeddedMaterial) load("loadEmbeddedMaterial", "mtg_tpl", "mtgsdk");
        FrameLayout host = new FrameLayout(second);
        material.bindView(host, new ArrayList<View>(), new ArrayList<View>(), new ArrayList<View>(), null,
                interactionRecorder(new ArrayList<String>()));
        // The first child that bindView put into host must use the live second activity as its
        // context, not the destroyed first one.
        assertSame(second, host.getChildAt(0).getContext());
    }

    @Test
    public void mintegralFullVideosLoadedDirectlyAndByBidBothCarryTheirCampaign() throws Exception {
        point("mtgsdk", "mtg-fv", "mtg_fv", "interstitial_full_video", "interstitial_fullscreen_video");
        pointUnpriced("mtgsdk", "mtg-bidfv", "mtg_bidfv", "interstitial_full_video", "interstitial_fullscreen_video");
        newActivity();
        BaseMaterial direct = (BaseMaterial) load("loadInterstitialFullVideoMaterial", "mtg_fv", "mtgsdk");
        // The same ad type is loaded once from a priced plan and once from the unpriced, bidding
        // plan. Both must expose the same campaign video URL.
        BaseMaterial bid = (BaseMaterial) load("loadInterstitialFullVideoMaterial", "mtg_bidfv", "mtgsdk");
        assertEquals("https://example.com/mtg/video.mp4", direct.getVideoUrl());
        assertEquals("https://example.com/mtg/video.mp4", bid.getVideoUrl());
    }

    /**
     * Points each page type (given as page type, ad type, style) at one plan of the platform with
     * the slot id, and waits until the SDK has polled the new configuration.
     */
    private static void point(final String platform, String slotId, final String... pages) throws Exception {
        // Steps through pages three at a time, so the number of pages must be a multiple of three;
        // otherwise pages[i + 2] is out of bounds.
        for (int i = 0; i < pages.length; i += 3) {
            // The app id is the platform plus "-app", for example "kuaishousdk-app".
            Map<String, Object> plan = slotPlan(platform, pages[i + 1], pages[i + 2], platform + "-app", slotId);
            // A singleton list replaces whatever plans the page type had with just this one.
            server.setAdPlans(pages[i], Collections.singletonList(plan));
        }
        // Asks the SDK to fetch the configuration now; the wait below then polls until it has been
        // applied.
        MediationManager.getInstance().pollingAdvConfig();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < pages.length; i += 3) {
                    // Each page type holds only one plan, so the first shuffled plan is that plan.
                    // The wait keeps returning false while any page type still has no plan or
                    // another platform's plan.
                    List<SlotPlan> plans = ConfigHelper.get(pages[i], pages[i + 1], null).shuffle();
                    if (plans.isEmpty() || !platform.equals(plans.get(0).platform)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Gives the page type one unpriced plan of the platform, and waits until the SDK has polled it. */
    private static void pointUnpriced(String platform, String slotId, final String pageType, final String adType,
                                      String style) throws Exception {
        server.setAdUnpricedPlans(pageType, Collections.singletonList(
                slotPlan(platform, adType, style, platform + "-app", slotId)));
        MediationManager.getInstance().pollingAdvConfig();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only checks that some unpriced plan is present, not which platform it names.
                return !ConfigHelper.get(pageType, adType, null).unpricedPlans().isEmpty();
            }
        });
    }

    /** Loads and shows the page type's splash, then skips it; the events the caller got. */
    private static List<String> splash(String pageType, String platform) throws Exception {
        Activity activity = newActivity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashRecorder splash = new SplashRecorder();
        final List<String> events = splash.events;
        // The splash gets a fresh activity and its container as the page's content view. The wait
        // below ends on the first event, which should be the presentation.
        MediationManager.getInstance().createSplashManager(pageType).loadSplash(activity, container,
                scene(pageType), splash);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        assertNotNull("no splash presented: " + events, splash.presented);
        // The presented material must come from the expected platform, so a splash served by a
        // different adapter fails here.
        assertEquals(platform, ((BaseMaterial) splash.presented).getRequestContext().platform);
        clickLastDescribed(container, "close");
        // Lets the main looper run after the close click, so the close or skip event is in the
        // list before it is returned.
        idle();
        return events;
    }

    /** Loads, shows and (once the video has ended) closes the page type's reward video. */
    private static RewardVideoResult rewardVideo(String pageType, String platform) throws Exception {
        return showAndClose((IRewardVideoMaterial) load("loadRewardVideoMaterial", pageType, platform), true);
    }

    /** Shows the reward video on a new page and closes it, after the video's end or before it. */
    private static RewardVideoResult showAndClose(IRewardVideoMaterial material, boolean toTheEnd) throws Exception {
        Activity activity = newActivity();
        // One-element arrays, so the listener can record the video's end and the final result from
        // inside the anonymous class.
        final boolean[] ended = {false};
        final RewardVideoResult[] result = {null};
        material.show(activity, new IRewardVideoListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoComplete() {
                ended[0] = true;
            }

            @Override
            public void onComplete(RewardVideoResult rewardVideoResult) {
                result[0] = rewardVideoResult;
            }

            @Override
            public void onError(RewardVideoError error) {
                // Any error from the material throws inside the listener, on whichever thread the
                // material calls it.
                throw new AssertionError("reward video error " + error);
            }
        });
        // Only a run to the end waits for onVideoComplete; otherwise close is clicked right after
        // show.
        if (toTheEnd) {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ended[0];
                }
            });
        }
        // Searched from the activity's decor view, since the video's close control can sit
        // anywhere in the window.
        clickLastDescribed(activity.getWindow().getDecorView(), "close");
        idle();
        // onComplete must have delivered a result by the time the close click has been idled.
        assertNotNull(result[0]);
        return result[0];
    }

    private static List<String> interstitial(String loadMethod, String pageType, String platform) throws Exception {
        IInterstitialMaterial material = (IInterstitialMaterial) load(loadMethod, pageType, platform);
        Activity activity = newActivity();
        List<String> events = new ArrayList<>();
        material.show(activity, interstitialRecorder(events));
        idle();
        View decor = activity.getWindow().getDecorView();
        // The ad is clicked before the close control, which gives the show, click, close order
        // that the tests expect.
        clickLastDescribed(decor, "ad");
        clickLastDescribed(decor, "close");
        idle();
        return events;
    }

    /**
     * Binds a feed (or draw) material into a new page with a media view and a button, clicks the
     * ad (the button for a self-render ad), and its close control when it has one: the events.
     */
    private static List<String> bindFeed(Object loaded) throws Exception {
        EmbeddedMaterial material = (EmbeddedMaterial) loaded;
        Activity activity = newActivity();
        FrameLayout root = new FrameLayout(activity);
        FJMediaView media = new FJMediaView(activity);
        Button button = new Button(activity);
        button.setText("去看看");
        root.addView(media);
        root.addView(button);
        activity.setContentView(root);
        List<String> events = new ArrayList<>();
        // The button is the only view in the first list passed to bindView. The other lists are
        // empty, and the fifth argument is null.
        material.bindView(root, new ArrayList<View>(Collections.singletonList(button)),
                new ArrayList<View>(), new ArrayList<View>(), null, interactionRecorder(events));
        material.bindMediaView(media, null, null);
        idle();
        // When a view described as "ad" exists it is clicked; otherwise the ad is self-rendered,
        // and the button passed to bindView gets the click.
        if (lastDescribed(root, "ad") != null) {
            clickLastDescribed(root, "ad");
        } else {
            button.performClick();
        }
        if (lastDescribed(root, "close") != null) {
            clickLastDescribed(root, "close");
        }
        idle();
        return events;
    }

    /** Loads through the manager's load method for the page type; the material, of the platform. */
    private static Object load(String loadMethod, String pageType, String platform) throws Exception {
        LoadRecorder listener = new LoadRecorder();
        // The method is looked up by name with parameters (SceneInfo, MediationAdListener). A name
        // missing there gives NoSuchMethodException, and exceptions from the call come wrapped in
        // InvocationTargetException.
        IMediationManager.class.getMethod(loadMethod, SceneInfo.class, MediationAdListener.class)
                .invoke(MediationManager.getInstance(), scene(pageType), listener);
        // Blocks until the listener has either a material or an error. The assertion below reports
        // the error with the page type when no material came.
        listener.await();
        assertNotNull(pageType + ": " + listener.error, listener.loaded);
        assertEquals(platform, ((BaseMaterial) listener.loaded).getRequestContext().platform);
        return listener.loaded;
    }

    private static Activity newActivity() {
        // setup() takes the activity through create, start and resume. Every call makes a new
        // activity, and earlier ones are not destroyed.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
