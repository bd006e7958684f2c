/*
 * Receives WeChat's callbacks through the shared API's handleIntent, both on first start and when
 * the activity is reused through onNewIntent, and finishes after each one. A successful login
 * answer starts an asynchronous code-for-token request. That request's result is stored and
 * reported to WeChatLogin after the activity has already finished.
 */
package com.xyz.waterplant.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xyz.business.app.account.bean.Oauth2AccessToken;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.http.HttpRequest;
import com.xyz.business.login.keeper.AccessTokenKeeper;
import com.xyz.business.login.manager.WeChatLogin;
import com.xyz.business.utils.wechat.WxApiProvider;
import com.xyz.waterplant.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's reply screen (WeChat starts &lt;package&gt;.wxapi.WXEntryActivity), without a view of
 * its own. On a login answer with an auth code it exchanges the code for an access token, stores
 * it (AccessTokenKeeper, platform 2) and has WeChatLogin fetch the user info; a refusal, cancel or
 * failure goes to WeChatLogin.onAuthResult (2 cancel, 1 any other failure). It then finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * The platform number under which AccessTokenKeeper stores the token.
     */
    private static final int PLATFORM_WECHAT = 2;
    /** The codes of WeChatLogin.onAuthResult. */
    private static final int AUTH_FAILED = 1;
    private static final int AUTH_CANCELLED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when the activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When handleIntent returns false no callback will come, so the activity finishes here
        // instead.
        if (!WxApiProvider.getInstance(this).getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of any other type get no handling beyond finishing.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only a successful answer carries an auth code to exchange.
                exchangeCode(((SendAuth.Resp) resp).code);
            } else {
                WeChatLogin.getInstance().onAuthResult(
                        resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? AUTH_CANCELLED : AUTH_FAILED);
            }
        }
        finish();
    }

    /**
     * GET the access token for the auth code; answer {access_token, expires_in, refresh_token,
     * openid, scope, unionid} or {errcode, errmsg}.
     */
    private void exchangeCode(String code) {
        // Taken before the request, because the callback can run after this activity has finished.
        final Context appContext = getApplicationContext();
        Map<String, String> params = new HashMap<>();
        params.put("appid", getString(R.string.wechat_app_id));
        params.put("secret", getString(R.string.wechat_app_secret));
        params.put("code", code);
        params.put("grant_type", "authorization_code");

        // A GET carrying only the four parameters above; setNeedCommonParams(false) leaves out the
        // app's common parameters.
        HttpHelper.execute(new HttpRequest.Builder()
                .setUrl(ACCESS_TOKEN_URL)
                .setNeedCommonParams(false)
                .setParams(params)
                .get()
                .build(), new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                Oauth2AccessToken token = parseToken(res);
                // An error body or an unreadable one still arrives as an HTTP success, so it is
                // reported as a failed login.
                if (token == null) {
                    WeChatLogin.getInstance().onAuthResult(AUTH_FAILED);
                    return;
                }
                AccessTokenKeeper.writeAccessToken(appContext, PLATFORM_WECHAT, token);
                WeChatLogin.getInstance().fetchUserInfo();
            }

            @Override
            public void onFailure(String error) {
                // Network or HTTP failures end the login as failed, never as cancelled.
                WeChatLogin.getInstance().onAuthResult(AUTH_FAILED);
            }
        });
    }

    /** The token of WeChat's answer, or null for an error answer. */
    private static Oauth2AccessToken parseToken(String res) {
        try {
            JSONObject json = new JSONObject(res);
            String accessToken = json.optString("access_token");
            String openid = json.optString("openid");
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                return null;
            }
            long expiresIn = json.optLong("expires_in");
            // expires_in is in seconds, so 7200 read at time t gives t + 7,200,000 ms. A missing
            // or non-positive value stores 0.
            long expiresTime = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0;
            return new Oauth2AccessToken(accessToken, openid, json.optString("unionid"), expiresTime);
        } catch (Exception e) {
            return null;
        }
    }
}
