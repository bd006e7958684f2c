/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.xyz.business.AppContext;
import com.xyz.business.ServerSetting;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The IWXAPI that WXAPIFactory hands out. It answers as WeChat does on a device whose WeChat
 * user is described by the static settings below (a test may change them; {@link #reset()} puts
 * the defaults back):
 * <ul>
 * <li>{@code SendAuth.Req}: when the user agrees ({@link #userAnswer} 0), it asks the server for
 * a one-time auth code (GET https://open.weixin.qq.com/connect/oauth2/authorize with appid,
 * scope, state, wxuser, nickname, sex, headimgurl, through {@link ServerSetting#resolve}; answer
 * {"code":"…"}), then starts the app's {@code <package>.wxapi.WXEntryActivity} (NEW_TASK), whose
 * handleIntent gives a {@code SendAuth.Resp} (errCode 0, code, state). A refusal or cancel gives
 * errCode {@link #userAnswer}; a server that can't be reached gives ERR_COMM (-1).</li>
 * <li>{@code SendMessageToWX.Req}: kept in {@link #lastShareReq}; nothing is started.</li>
 * <li>{@code PayReq} (a billing service): a request with every order field set is taken (true)
 * and answered in {@link #lastPayResp}: unpaid (ERR_USER_CANCEL) unless a test has set
 * {@link #paid}. The app has no pay answer screen, so nothing is started.</li>
 * <li>{@code WXLaunchMiniProgram.Req}: taken (true) when it names the mini program (userName),
 * and kept in {@link #lastMiniProgramReq}.</li>
 * </ul>
 */
public class StandInWXAPI implements IWXAPI {
    private static final String TAG = "StandInWXAPI";
    private static final String AUTHORIZE_URL = "https://open.weixin.qq.com/connect/oauth2/authorize";

    /** Extras of the intent that starts WXEntryActivity with an answer. */
    private static final String EXTRA_RESP_TYPE = "standin_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "standin_wx_err_code";
    private static final String EXTRA_CODE = "standin_wx_code";
    private static final String EXTRA_STATE = "standin_wx_state";
    private static final String RESP_TYPE_AUTH = "send_auth";

    /** The device's WeChat user: its id (sent as wxuser), nickname, sex (1 male, 2 female), avatar URL. */
    public static volatile String userId = "wx_user_1";
    public static volatile String nickname = "微信用户";
    public static volatile int sex = 1;
    public static volatile String headImgUrl = "";

    /**
     * The user's answer to a login request: 0 agree (default), -4 refuse
     * (BaseResp.ErrCode.ERR_AUTH_DENIED), -2 cancel (BaseResp.ErrCode.ERR_USER_CANCEL).
     */
    public static volatile int userAnswer = BaseResp.ErrCode.ERR_OK;

    /** The last share request sent, or null. */
    public static volatile SendMessageToWX.Req lastShareReq;

    /** Whether the user pays; false unless a test's own call sets it. */
    public static volatile boolean paid;

    /** The answer to the last pay request taken, or null. */
    public static volatile PayResp lastPayResp;

    /** The last mini program launch taken, or null. */
    public static volatile WXLaunchMiniProgram.Req lastMiniProgramReq;

    private final Context context;
    private volatile String appId;

    StandInWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.appId = appId;
    }

    /**
     * Puts the default user and answer back and forgets the last share.
     */
    public static void reset() {
        userId = "wx_user_1";
        nickname = "微信用户";
        sex = 1;
        headImgUrl = "";
        userAnswer = BaseResp.ErrCode.ERR_OK;
        lastShareReq = null;
        paid = false;
        lastPayResp = null;
        lastMiniProgramReq = null;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) {
            this.appId = appId;
        }
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendMessageToWX.Req) {
            // The SDK's WeChat later starts WXEntryActivity with a SendMessageToWX.Resp; here a
            // share never gets an answer.
            lastShareReq = (SendMessageToWX.Req) req;
            return true;
        }
        if (req instanceof SendAuth.Req) {
            authorize((SendAuth.Req) req);
            return true;
        }
        if (req instanceof PayReq) {
            return pay((PayReq) req);
        }
        if (req instanceof WXLaunchMiniProgram.Req) {
            WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) req;
            if (isEmpty(launch.userName)) {
                return false;
            }
            lastMiniProgramReq = launch;
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only login answers are recognized here; the SDK's handleIntent also passes share, pay
        // and other answers to onResp, and WeChat's own requests to onReq.
        if (intent == null || handler == null
                || !RESP_TYPE_AUTH.equals(intent.getStringExtra(EXTRA_RESP_TYPE))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }

    /** Takes an order with every field set and answers it: paid only when a test said so. */
    private boolean pay(PayReq req) {
        if (isEmpty(req.appId) || isEmpty(req.partnerId) || isEmpty(req.prepayId)
                || isEmpty(req.nonceStr) || isEmpty(req.timeStamp) || isEmpty(req.packageValue)
                || isEmpty(req.sign)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.prepayId = req.prepayId;
        resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        lastPayResp = resp;
        return true;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Off the main thread: the user's answer, and on agreement the auth code from the server;
     * then, on the main thread, WXEntryActivity is started with it.
     */
    private void authorize(final SendAuth.Req req) {
        final int answer = userAnswer;
        final String url = AUTHORIZE_URL + "?appid=" + encode(appId) + "&scope=" + encode(req.scope)
                + "&state=" + encode(req.state) + "&wxuser=" + encode(userId)
                + "&nickname=" + encode(nickname) + "&sex=" + sex
                + "&headimgurl=" + encode(headImgUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.state = req.state;
                if (answer != BaseResp.ErrCode.ERR_OK) {
                    resp.errCode = answer;
                } else {
                    String code = requestCode(url);
                    if (code == null || code.length() == 0) {
                        resp.errCode = BaseResp.ErrCode.ERR_COMM;
                    } else {
                        resp.errCode = BaseResp.ErrCode.ERR_OK;
                        resp.code = code;
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(resp);
                    }
                });
            }
        }, "wechat-stand-in").start();
    }

    /** The "code" of the server's answer, or null when it can't be had. */
    private static String requestCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8")).optString("code", null);
        } catch (Exception e) {
            Log.w(TAG, "no auth code from " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Starts the app's WXEntryActivity with the answer, as WeChat does: through the running
     * Application (under tests a later one than the context this handle was made with).
     */
    private void deliver(SendAuth.Resp resp) {
        Context context = AppContext.getContext() != null ? AppContext.getContext() : this.context;
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_RESP_TYPE, RESP_TYPE_AUTH);
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        intent.putExtra(EXTRA_CODE, resp.code);
        intent.putExtra(EXTRA_STATE, resp.state);
        context.startActivity(intent);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
