/*
 * Drives the login flows end to end under Robolectric against an AppServer started once for the
 * class. Results are read through the AccountManager singleton, the AppEvent types an Observer
 * records, shadowed dialogs and toasts, and the next activity started on the application shadow.
 * Before each test, StandInWXAPI.userId gets a fresh value and the account is logged out, so every
 * test starts logged out with a WeChat identity no earlier test used. Most tests go through
 * weChatLoginFromLoginScreen, and every asynchronous step is awaited by waitFor polling a
 * Callable.
 */
package com.xyz.business.login;

import static com.xyz.business.AppTestSupport.idle;
import static com.xyz.business.AppTestSupport.touristLogin;
import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.login.auto.AutoLogin;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.keeper.AccessTokenKeeper;
import com.xyz.business.login.request.ThirdPartyLoginRequest;
import com.xyz.business.login.request.TokenLoginRequest;
import com.xyz.business.login.request.WeChatUserInfoRequest;
import com.xyz.business.login.view.activity.LoginActivity;
import com.tencent.mm.opensdk.openapi.StandInWXAPI;
import com.xyz.server.AppServer;
import com.xyz.waterplant.R;
import com.xyz.waterplant.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * The account flows against the server replacement: a tourist account at first start, WeChat login
 * from the login screen, binding WeChat to a tourist account, and the re-register question. Each
 * test is a new user with a WeChat account of its own. Also the stored token at a later start,
 * and a token the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started before the first test and stopped after the last, so whatever the server keeps lives
     * for the whole class; the fresh userId per test keeps one test's accounts out of the next.
     */
    private static AppServer server;
    /**
     * Types of the AppEvents delivered while the observer is registered, in arrival order; tests
     * clear it before the step they check, so events from earlier steps cannot satisfy a contains
     * check.
     */
    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Casts every notified argument to AppEvent, so anything else sent through the
            // dispatcher would throw ClassCastException here.
            events.add(((AppEvent) arg).getType());
        }
    };

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void newUser() {
        // nanoTime gives each test a new WeChat user, so a login never finds an account that an
        // earlier test created or logged off.
        StandInWXAPI.userId = "wx_user_" + System.nanoTime();
        account().logout();
        EventDispatcher.getInstance().addObserver(observer);
        // Runs whatever the logout queued while the observer is attached, and the clear below
        // drops those events, so each test records only events of its own steps.
        idle();
        events.clear();
    }

    @After
    public void removeObserver() {
        // Without this the dispatcher singleton would keep observers of earlier test instances and
        // keep filling their lists.
        EventDispatcher.getInstance().deleteObserver(observer);
    }

    @Test
    public void firstStartGetsTheDevicesTouristAccount() throws Exception {
        String accid = touristLogin();
        assertTrue(account().isTourist());
        assertNotNull(account().getToken());
        // The list was cleared in newUser, so event type 2 must come from this tourist login.
        assertTrue(events.contains(2));

        account().logout();
        // Getting the same id back after a logout shows that the tourist account belongs to the
        // device and is not created anew.
        assertEquals("the same device keeps its tourist account", accid, touristLogin());
    }

    @Test
    public void weChatLoginFromTheLoginScreenSavesTheAccountAndItsQrCode() throws Exception {
        LoginActivity login = weChatLoginFromLoginScreen();

        assertTrue(login.isFinishing());
        assertTrue(account().isLoggedIn());
        assertFalse(account().isTourist());
        assertEquals(2, account().getPlatform());
        assertEquals("微信用户", account().getNickname());
        final File qr = new File(AppContext.getContext().getFilesDir(), account().getAccountId() + "/qrcode.png");
        // The QR file may still be written after the login screen has finished, so the test polls
        // until it has content rather than checking once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.length() > 0;
            }
        });
    }

    @Test
    public void weChatLoginOfATouristBindsWeChatToItsAccount() throws Exception {
        String tourist = touristLogin();
        // Cleared so event type 17 below can only come from the WeChat login.
        events.clear();

        weChatLoginFromLoginScreen();

        // The id is unchanged, so WeChat was bound to the existing tourist account rather than a
        // new account being created.
        assertEquals(tourist, account().getAccountId());
        assertEquals(2, account().getPlatform());
        assertTrue(events.contains(17));
    }

    @Test
    public void aLoggedOffWeChatAccountIsRegisteredAgainOnlyWhenTheUserConfirms() throws Exception {
        weChatLoginFromLoginScreen();
        String old = account().getAccountId();
        // The account is logged off on the server and logged out locally, so the next login with
        // the same WeChat user meets an account the server no longer has, which brings up the
        // re-register question.
        server.logOff(old);
        account().logout();

        weChatLoginFromLoginScreen();
        // First round: cancelling leaves the user logged out, and the toast must be the cancel
        // text rather than an error.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel).performClick();
        idle();
        assertFalse(account().isLoggedIn());
        assertEquals("no failure shown", AppContext.getContext().getString(R.string.login_cancelled),
                ShadowToast.getTextOfLatestToast());

        // Second round with the same user: the question must show again and nothing may be logged
        // in before it is confirmed.
        LoginActivity login = weChatLoginFromLoginScreen();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertFalse(account().isLoggedIn());

        question.findViewById(R.id.common_dialog_confirm).performClick();
        waitFor(loggedIn());
        // Confirming registers a new account, so the id differs from the logged-off one and the
        // login screen finishes.
        assertNotEquals(old, account().getAccountId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theReRegisterQuestionOfALoginWithoutListenerCanBeCancelled() throws Exception {
        weChatLoginFromLoginScreen();
        server.logOff(account().getAccountId());
        account().logout();
        // A one-element array lets the anonymous listener store the result, because a captured
        // local must be final.
        final LoginInfo[] info = {null};
        // Fetches the user info directly with the stored access token, without the login screen,
        // to get a LoginInfo for the logged-off WeChat user.
        new WeChatUserInfoRequest().fetchUserInfo(AccessTokenKeeper.readAccessToken(AppContext.getContext(), 2),
                new LoginResultListener() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        info[0] = loginInfo;
                    }

                    @Override
                    public void onError(int platform, int type, String errorMsg) {
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info[0] != null;
            }
        });

        // Remembered so that the wait passes only for a dialog shown after this login call, not
        // for one left over from the earlier login.
        final Dialog before = ShadowDialog.getLatestDialog();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The listener is null; the re-register question must still show, and cancelling it must
        // leave the user logged out.
        new ThirdPartyLoginRequest(login).login(info[0], null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_cancel).performClick();
        idle();
        assertFalse(account().isLoggedIn());
    }

    @Test
    public void aStoredTokenIsLoggedInAgainAndARefusedOneLogsOutToTheLoginScreen() throws Exception {
        weChatLoginFromLoginScreen();
        String accid = account().getAccountId();
        String token = account().getToken();
        // Cleared so that event type 3 can only come from the automatic login below.
        events.clear();

        AutoLogin.performAutoLogin(AppContext.getContext());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(3);
            }
        });
        assertEquals(accid, account().getAccountId());

        // Once the server has logged the account off, the same token is refused: the manager logs
        // out and LoginActivity is the next activity started.
        server.logOff(accid);
        new TokenLoginRequest().loginWithToken(token, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !account().isLoggedIn();
            }
        });
        Intent next = shadowOf(AppContext.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Taps the WeChat button, lets WeChat (the stand-in) answer, opens its reply the way the system
     * does, and waits until the server's answer has been handled.
     */
    private LoginActivity weChatLoginFromLoginScreen() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_button).performClick();
        // getNextStartedActivity consumes the intent it returns, so the first non-null result is
        // kept here instead of being asked for again.
        final Intent[] reply = {null};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                reply[0] = shadowOf(AppContext.getInstance()).getNextStartedActivity();
                return reply[0] != null;
            }
        });
        // Only the reply to the WeChat call may have been started; any other activity fails here.
        assertEquals(WXEntryActivity.class.getName(), reply[0].getComponent().getClassName());
        final Dialog before = ShadowDialog.getLatestDialog();
        // Building WXEntryActivity with the reply intent delivers the answer to the app the way
        // the system would.
        Robolectric.buildActivity(WXEntryActivity.class, reply[0]).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // Either outcome ends the wait: the login screen finishes on success, or a new
                // dialog such as the re-register question shows; each caller then checks which one
                // happened.
                return login.isFinishing() || (latest != null && latest != before && latest.isShowing());
            }
        });
        return login;
    }

    private Callable<Boolean> loggedIn() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account().isLoggedIn();
            }
        };
    }

    private static AccountManager account() {
        // Looked up on every call rather than cached, so each check reads the manager for the
        // current application context.
        return AccountManager.getInstance(AppContext.getContext());
    }
}
