/*
 * Drives the app's start through WelcomeActivity under Robolectric, against one AppServer shared
 * by the class. A test builds the welcome screen, clicks through the agreement dialogs, and then
 * polls for the intent the app started with nextStarted. It builds the next screen from that
 * intent, as the system would, and checks the shared singletons that record consent, the account
 * and the first-open flag. Before each test, newDevice logs out and clears the first-open flag so
 * that no test sees another's login. waitFor and nextStarted run the main looper until the app's
 * asynchronous answers arrive, and fail after 10 s.
 */
package com.xyz.business.welcome;

import static com.xyz.business.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ads.AdSdkManager;
import android.app.Dialog;
import android.content.Intent;

import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.ServerSetting;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.login.view.activity.LoginActivity;
import com.xyz.business.main.view.activity.GuideActivity;
import com.xyz.business.main.view.activity.MainActivity;
import com.tencent.mm.opensdk.openapi.StandInWXAPI;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;
import com.xyz.waterplant.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * The start through the launcher as the system runs it, against the server replacement: a first
 * start (agreement, tourist account, guide, main page), a refused agreement, and a later start
 * that logs the stored WeChat account in again with its token.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Started once for the class; its baseUrl is also what the offline test writes back into the
     * server property in its finally block.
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

    /**
     * logout removes any account an earlier test left, and the first-open flag is cleared so that
     * its assertions read only what this test's start sets. idle() then lets work queued by these
     * calls run before the test builds its first activity.
     */
    @Before
    public void newDevice() {
        account().logout();
        ChannelInfo.setFirstOpen(false);
        idle();
    }

    @Test
    public void firstStartAsksTheAgreementThenGivesATouristAccountTheGuideAndTheMainPage()
            throws Exception {
        // setup() runs create, start and resume, so the agreement dialog is already up when
        // getLatestDialog is read.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertFalse(CommonParams.isPrivacyAgreed());

        // On the agreement dialog, ng is the accepting button, as the asserts that follow show:
        // one click records consent, initializes the ad SDK and marks this start as the first
        // open.
        agreement.findViewById(R.id.ng).performClick();
        assertTrue(CommonParams.isPrivacyAgreed());
        assertTrue(AdSdkManager.isInitialized());
        assertTrue("the first open keeps the popup ad away", ChannelInfo.isFirstOpen());

        // The guide is not started at once, so the test polls for it. By the time it appears, the
        // welcome screen is finishing and a tourist account exists.
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(account().isTourist());

        // Building GuideActivity from the captured intent gives it the same extras the system
        // would deliver.
        GuideActivity guidePage = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.guide_skip).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 makes a missing to_switch_page extra fail this assertion instead of
        // passing it.
        assertEquals(2, main.getIntExtra("to_switch_page", 0));
    }

    @Test
    public void refusingTheAgreementAsksAgainOrLeavesWithoutStartingAnything() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // o9 on the agreement dialog refuses: the agreement hides and a second dialog, the
        // refusal, becomes the latest one.
        agreement.findViewById(R.id.o9).performClick();
        assertFalse(agreement.isShowing());

        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        // ng on the refusal dialog leads back to the agreement.
        refusal.findViewById(R.id.ng).performClick();
        assertTrue("read it again", agreement.isShowing());

        // Refusing twice leaves: o9 on the agreement and then o9 on the refusal finish the welcome
        // screen. No consent or login is recorded, and the assertNull confirms that no activity
        // was queued.
        agreement.findViewById(R.id.o9).performClick();
        refusal.findViewById(R.id.o9).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(CommonParams.isPrivacyAgreed());
        assertFalse(account().isLoggedIn());
        assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
    }

    @Test
    public void aLaterStartLogsInWithTheStoredTokenAndOpensTheMainPage() throws Exception {
        // The first start agrees and then drains the guide intent, so the later start's intent is
        // the next one in the queue. weChatLogin then replaces the tourist account.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.ng).performClick();
        nextStarted();
        weChatLogin();
        String accid = account().getAccountId();
        // The observer collects the AppEvent type of every dispatched event. It is registered only
        // after the login, so only events caused by the later start count.
        final List<Integer> events = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                events.add(((AppEvent) arg).getType());
            }
        };
        EventDispatcher.getInstance().addObserver(observer);

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The latest dialog is still the first start's agreement, which was closed by agreeing. If
        // the later start showed a new agreement, that dialog would be the latest one and would be
        // showing.
        assertFalse("no agreement again", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ChannelInfo.isFirstOpen());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(later.isFinishing());
        // The re-login answer arrives asynchronously, so the test waits for an event of type 3.
        // The final assert then checks that the account id is unchanged.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(3);
            }
        });
        EventDispatcher.getInstance().deleteObserver(observer);
        assertEquals(accid, account().getAccountId());
    }

    @Test
    public void withoutTheServerTheStartStillOpensTheMainPage() throws Exception {
        // Points the server property at port 1 on the local host, where the connection fails. The
        // finally block restores the shared server's address so that later tests reach it again.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            ShadowDialog.getLatestDialog().findViewById(R.id.ng).performClick();
            Intent main = nextStarted();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Even with the failed connection, the start reaches MainActivity with no login, and
            // the app shows its network-failure toast.
            assertFalse(account().isLoggedIn());
            assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        }
    }

    /** WeChat login from the login screen, with WeChat's (stand-in) reply opened as the system does. */
    private static void weChatLogin() throws Exception {
        // The nanoTime suffix gives each call a distinct WeChat user id.
        StandInWXAPI.userId = "wx_user_" + System.nanoTime();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_button).performClick();
        // The intent started by the WeChat button is delivered to WXEntryActivity the way the
        // system would open WeChat's reply.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the account manager reports platform 2, which is the value this
                // login leaves.
                return account().getPlatform() == 2;
            }
        });
    }

    private static Intent nextStarted() throws Exception {
        // A one-element array lets the anonymous Callable store the intent it finds, because
        // captured locals must be final.
        final Intent[] started = {null};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns. Each poll therefore
                // consumes at most one intent, and the first non-null one is kept.
                started[0] = shadowOf(AppContext.getInstance()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0]);
        return started[0];
    }

    /**
     * AccountManager's instance for the application context, shared by the tests and the app.
     */
    static AccountManager account() {
        return AccountManager.getInstance(AppContext.getContext());
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive; fails after 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is in milliseconds: 10000 gives the 10 s in the comment above.
        AppTestSupport.waitFor(condition, 10000);
    }
}
