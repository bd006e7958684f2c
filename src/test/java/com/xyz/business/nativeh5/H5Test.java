/*
 * Runs the app's H5 bridge under Robolectric against an AppServer shared by the class. post finds
 * the _SHBridge interface, calls its postMessage by reflection with the JSON the page would send,
 * and idles. What the app pushes back is read from the WebView's last evaluated JavaScript, which
 * must start with javascript:SHBridge.handle( and name the callback. Tests register callbacks
 * first with SHBridge.registerMethodAsync, then trigger events, broadcasts, lifecycle changes,
 * downloads or ad playback and check what reached the page. request and download call
 * NativeRequestHandler and AppDownloadManager directly, with the arguments the page's own calls
 * carry.
 */
package com.xyz.business.nativeh5;

import static com.xyz.business.AppTestSupport.idle;
import static com.xyz.business.AppTestSupport.touristLogin;
import static com.xyz.business.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.xyz.business.ApiUrls;
import com.xyz.business.AppContext;
import com.xyz.business.AppTestSupport;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.main.bean.Banner;
import com.xyz.business.main.view.pager.BannerPagerView;
import com.xyz.business.nativeh5.bean.AppDownloadInfo;
import com.xyz.business.nativeh5.download.AppDownloadManager;
import com.xyz.business.nativeh5.dsbridge.CompletionHandler;
import com.xyz.business.nativeh5.handler.NativeRequestHandler;
import com.xyz.business.nativeh5.view.activity.CommonH5Activity;
import com.xyz.business.nativeh5.webview.WebCallbackStub;
import android.ads.AdSdkManager;
import com.xyz.server.AppServer;
import com.xyz.waterplant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.StandInWXAPI;
import com.xyz.waterplant.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The H5 layer against the server replacement: a page in CommonH5Activity with its error state
 * and retry, the game tab's page reporting itself loaded, the app's events reaching the page, and
 * the reward video the page asks for. Robolectric's WebView runs no JavaScript, so the test calls
 * the bridge as the page does (_SHBridge.postMessage with the page's JSON) and reads what the app
 * sends back (the last evaluated script).
 */
@RunWith(RobolectricTestRunner.class)
public class H5Test {
    /**
     * Shared by all tests; its baseUrl builds the page and download addresses.
     */
    private static AppServer server;

    /** FileProvider's cached roots belong to an earlier test's Application. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
    }

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void aPageLoadsInCommonH5ActivityAndItsErrorStateRetries() throws Exception {
        // title_bar_back false is what hides the back button, as asserted below.
        Intent intent = new Intent(AppContext.getContext(), CommonH5Activity.class)
                .putExtra("url", ApiUrls.CONTACT_URL)
                .putExtra("title_bar_back", false);
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        WebView webView = webViewIn(activity.getWindow().getDecorView());
        // CONTACT_URL resolves to this page on the test server.
        String pageUrl = server.baseUrl() + "/contact/index.html";
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
        // Fetches the served page itself, because the WebView loads the URL but never reads its
        // content.
        assertTrue(fetch(pageUrl).contains("userLogOffAsync"));
        assertEquals(View.GONE, activity.findViewById(R.id.h5_title_back).getVisibility());

        // Fires the client's error callback by hand, as a refused connection would, and the state
        // view must then appear.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -6, "net::ERR_CONNECTION_REFUSED", pageUrl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.h5_state_view).getVisibility());

        // Loading about:blank and completing that load first changes the last loaded URL. This
        // proves the retry click reloads pageUrl rather than leaving the old value in place.
        webView.loadUrl("about:blank");
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        activity.findViewById(R.id.h5_state_view).performClick();
        idle();
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.h5_state_view).getVisibility());
    }

    @Test
    public void theGameTabsPageSaysItHasLoadedAndHearsTheAppsEvents() throws Exception {
        // The controller is kept so that the activity can be paused and stopped later in the test.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        final boolean[] loaded = {false};
        Banner banner = new Banner();
        banner.setJump_url(ApiUrls.GAME_PAGE_URL);
        // The stub's reset sets the flag, and the test expects event 12 to reach it.
        BannerPagerView page = new BannerPagerView(activity, banner, new WebCallbackStub() {
            @Override
            public void reset() {
                loaded[0] = true;
            }
        });
        activity.setContentView(page);
        WebView webView = webViewIn(page);
        assertEquals(server.baseUrl() + "/game/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(fetch(server.baseUrl() + "/game/index.html").contains("h5LoadFinishSync"));

        // The callback names registered here, on_ plus the event, are what assertSentToPage looks
        // for in the answers pushed later.
        for (String event : new String[] {"drinkWaterPress", "networkChange", "appDisAppear", "modifySoundOnoff"}) {
            assertTrue(post(webView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\""
                    + event + "\"},\"callback\":\"on_" + event + "\"}").contains("\"code\":1"));
        }
        // what JsApi.h5LoadFinishSync posts when the page says it has loaded
        EventDispatcher.getInstance().postEvent(12);
        idle();
        assertTrue(loaded[0]);

        page.sendPressStatus("end");
        // sendPressStatus hands its argument to the page as the status field.
        assertSentToPage(webView, "on_drinkWaterPress", "\"status\":\"end\"");

        AppContext.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Only checks that a status field is present, without asserting its value.
        assertSentToPage(webView, "on_networkChange", "\"status\"");

        // Pausing and stopping the activity must reach the page as appDisAppear. The empty data
        // string matches any script, so only the callback name is checked.
        controller.pause().stop();
        idle();
        assertSentToPage(webView, "on_appDisAppear", "");

        // With the sound preference stored as false, event 15 must reach the page with soundOnoff
        // 0.
        PrefsStore.putBoolean("key_drink_music", false);
        EventDispatcher.getInstance().postEvent(15);
        idle();
        assertSentToPage(webView, "on_modifySoundOnoff", "\"soundOnoff\":\"0\"");
    }

    @Test
    public void theRewardVideoThePageAsksForEndsInARewardResult() throws Exception {
        // All three steps run before the activity is built, so the ad SDK is set up when the page
        // asks for a video.
        PrefsStore.putBoolean("key_agree_app_privacy_policy", true);
        AdSdkManager.preInit(AppContext.getInstance());
        AdSdkManager.init(AppContext.getInstance());
        Intent intent = new Intent(AppContext.getContext(), CommonH5Activity.class).putExtra("url", ApiUrls.GAME_PAGE_URL);
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        final WebView webView = webViewIn(activity.getWindow().getDecorView());

        assertTrue(post(webView, "{\"method\":\"ad.videoAsync\",\"params\":{\"gametype\":\"rewardvideonormal\"},"
                + "\"callback\":\"onVideo\"}").contains("\"code\":1"));
        final View decor = activity.getWindow().getDecorView();
        // Each poll clicks the first view whose content description contains close, if one is on
        // screen, and then checks whether onVideo has reached the page. Clicking inside the
        // condition closes the ad whenever it appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ArrayList<View> close = new ArrayList<>();
                decor.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (!close.isEmpty()) {
                    close.get(0).performClick();
                }
                String js = shadowOf(webView).getLastEvaluatedJavascript();
                return js != null && js.contains("onVideo");
            }
        });
        // code 0 inside data is the reward result the page receives.
        assertSentToPage(webView, "onVideo", "\"data\":{\"code\":0");
    }

    @Test
    public void anAppDownloadReachesThePageUntilItIsInstalledOrFails() throws Exception {
        Intent intent = new Intent(AppContext.getContext(), CommonH5Activity.class).putExtra("url", ApiUrls.GAME_PAGE_URL);
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        final WebView webView = webViewIn(activity.getWindow().getDecorView());
        // Every download status is sent to onDownload from here on.
        post(webView, "{\"method\":\"SHBridge.registerMethodAsync\",\"params\":{\"msg\":\"downloadingApp\"},"
                + "\"callback\":\"onDownload\"}");

        // what JsApi.downloadAppAsync and installAppV2Async do with the page's url, pkg and apkPath
        AppDownloadInfo info = download(activity, "/h5/app/com.example.game.apk", "com.example.game");
        waitFor(sentToPage(webView, "\"status\":" + AppDownloadManager.STATUS_DOWNLOADED));
        assertEquals(64 * 1024, new File(info.getApkPath()).length());
        // The install request must start an activity typed with the APK MIME type.
        AppDownloadManager.getInstance().install(activity, info.getApkPath(), "com.example.game");
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // A PACKAGE_ADDED broadcast naming the same package is what moves the page's status to
        // STATUS_INSTALLED.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();
        assertSentToPage(webView, "onDownload", "\"status\":" + AppDownloadManager.STATUS_INSTALLED);

        // The server answers this path with 404. The page receives STATUS_FAILED, and the code
        // appears in errorMsg.
        download(activity, "/h5/app/com.example.none", "com.example.none");
        waitFor(sentToPage(webView, "\"status\":" + AppDownloadManager.STATUS_FAILED));
        assertSentToPage(webView, "onDownload", "\"errorMsg\":\"下载失败：404\"");
    }

    @Test
    public void thePagesCallsReachJsApiAndAnswer() throws Exception {
        Intent intent = new Intent(AppContext.getContext(), CommonH5Activity.class)
                .putExtra("url", ApiUrls.GAME_PAGE_URL);
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        WebView webView = webViewIn(activity.getWindow().getDecorView());

        // The sync calls answer at once: the value stored under level comes back as the result 3.
        post(webView, "{\"method\":\"setCacheSync\",\"params\":{\"key\":\"level\",\"value\":\"3\"}}");
        assertTrue(post(webView, "{\"method\":\"getCacheSync\",\"params\":{\"key\":\"level\"}}")
                .contains("\"result\":\"3\""));
        assertTrue(post(webView, "{\"method\":\"getNetworkStatusSync\",\"params\":{}}").contains("\"status\""));

        // The toast is shown during post, so it can be read without waiting.
        post(webView, "{\"method\":\"toastAsync\",\"params\":{\"msg\":\"喝了一杯\"},\"callback\":\"t\"}");
        assertEquals("喝了一杯", ShadowToast.getTextOfLatestToast());

        // goal_complete true must store a completion time, so the pref moves from its default of
        // 0.
        post(webView, "{\"method\":\"drinkWaterAsync\",\"params\":{\"goal_complete\":true},\"callback\":\"d\"}");
        assertTrue(PrefsStore.getLong("key_drink_plan_complete_time", 0L) > 0);

        // Type 2 with an empty pic_path is expected to open MomentsActivity.
        post(webView, "{\"method\":\"changeToAppPageAsync\",\"params\":{\"type\":2,\"pic_path\":\"\"},"
                + "\"callback\":\"c\"}");
        assertEquals("com.xyz.business.friendmoment.MomentsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledWeChatAuthorizationAnswersThePagesFailCallback() throws Exception {
        // userAnswer is static, so it is reset before and after the test to keep the cancel from
        // reaching other tests.
        StandInWXAPI.reset();
        StandInWXAPI.userAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        Intent intent = new Intent(AppContext.getContext(), CommonH5Activity.class).putExtra("url", ApiUrls.GAME_PAGE_URL);
        CommonH5Activity activity = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        WebView webView = webViewIn(activity.getWindow().getDecorView());

        post(webView, "{\"method\":\"wxAuthorizeAsync\",\"params\":{},\"callback\":\"onAuth\","
                + "\"failCallback\":\"onAuthFail\"}");
        final Intent[] reply = {null};
        // The authorization starts an activity on the application. That intent is handed to
        // WXEntryActivity as the reply, which then carries the cancel answer.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                reply[0] = shadowOf(AppContext.getInstance()).getNextStartedActivity();
                return reply[0] != null;
            }
        });
        Robolectric.buildActivity(WXEntryActivity.class, reply[0]).setup();
        idle();
        StandInWXAPI.reset();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // A cancel must reach the page through handleErr with the failCallback the page gave, not
        // through onAuth.
        assertTrue(js, js != null && js.startsWith("javascript:SHBridge.handleErr(")
                && js.contains("\"failCallback\":\"onAuthFail\""));
    }

    @Test
    public void thePagesServerCallsGoThroughTheAppWithItsAccount() throws Exception {
        // Logs in first so that the requests below carry this account.
        touristLogin();

        // The server answers the drink call with code 0 and a today_drink_num of 250.
        JSONObject drink = request("/h5/game/drink");
        assertEquals("0", drink.getString("code"));
        assertEquals(250, drink.getJSONObject("data").getInt("today_drink_num"));
        // After logoff, the same path style is refused with 401, showing that each request carries
        // the account that was just logged off.
        assertEquals("0", request("/user/logoff").getString("code"));
        assertEquals("401", request("/h5/game/state").getString("code"));
    }

    private static AppDownloadInfo download(CommonH5Activity activity, String path, String pkg) {
        // The manager fills in this same object; the test reads its apk path only after the
        // downloaded status has reached the page.
        AppDownloadInfo info = new AppDownloadInfo();
        info.setUrl(server.baseUrl() + path);
        info.setPkgName(pkg);
        AppDownloadManager.getInstance().download(activity, info);
        return info;
    }

    /** The server's answer to the page's nativeRequestAsync of that path. */
    private static JSONObject request(String path) throws Exception {
        // faile stores an AssertionError, so waitFor also ends on failure. The JSONObject cast
        // below then throws ClassCastException instead of waiting forever.
        final Object[] answer = {null};
        NativeRequestHandler.handle(new JSONObject().put("params", new JSONObject().put("url", server.baseUrl() + path)),
                new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer[0] = retValue;
                    }

                    @Override
                    public void complete() {
                    }

                    @Override
                    public void completeIdom(Object retValue) {
                    }

                    @Override
                    public void setProgressData(Object value) {
                    }

                    @Override
                    public void faile(String retValue) {
                        answer[0] = new AssertionError(retValue);
                    }
                });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return (JSONObject) answer[0];
    }

    /**
     * Re-reads the last evaluated script on each call, so waitFor can poll for data the app pushes
     * later.
     */
    private static Callable<Boolean> sentToPage(final WebView webView, final String data) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String js = shadowOf(webView).getLastEvaluatedJavascript();
                return js != null && js.contains(data);
            }
        };
    }

    /** What the page's _SHBridge.postMessage(json) returns. */
    private static String post(WebView webView, String json) throws Exception {
        // The interface object is looked up by the name the page uses. setAccessible allows the
        // call even when its class is not public.
        Object bridge = shadowOf(webView).getJavascriptInterface("_SHBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        String answer = (String) postMessage.invoke(bridge, json);
        // Runs work that the bridge call queued, such as toasts or callbacks, before the caller
        // checks anything.
        idle();
        return answer;
    }

    private static void assertSentToPage(WebView webView, String callback, String data) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The script is passed as the failure message, so a mismatch shows what was actually sent.
        assertTrue(js, js.startsWith("javascript:SHBridge.handle(") && js.contains("\"callback\":\"" + callback + "\"")
                && js.contains(data));
    }

    /**
     * Searches depth first and returns the first WebView found, or null when the tree holds none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webViewIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole response in 8192-byte chunks until read reports the end, then decodes the
     * bytes as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
