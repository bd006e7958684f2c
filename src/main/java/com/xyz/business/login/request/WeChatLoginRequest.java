/*
 * Binds a WeChat profile to the signed-in account. login reads the stored token, and requestLogin
 * posts it with the profile fields to the bind endpoint. On code "0" the account is saved through
 * saveAccount directly, skipping applyLogin's null checks, with an event of type 17 when the
 * platform is 2. Other codes show a toast and report the parsed code as the error type. A network
 * failure reports type -1 with the HTTP message.
 */
package com.xyz.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.bean.LoginResponseInfo;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录
 *
 */
public class WeChatLoginRequest extends BaseLoginRequest {

    private Context context;
    public WeChatLoginRequest(Context context) {
        this.context = context;
    }

    public void login(final LoginInfo loginInfo, LoginResultListener listener) {
        requestLogin(AccountManager.getInstance(context).getToken(), loginInfo, listener);
    }

    /**
     * Unlike the third-party login, this request adds no common params.
     */
    public void requestLogin(String token, final LoginInfo loginInfo, final LoginResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", token);
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex", String.valueOf(loginInfo.getSex()));
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());

        HttpHelper.postEncodedParams(ApiUrls.BIND_WECHAT, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    // An empty or unparsable body ends with no toast and no listener call.
                    return;
                }

                LoginResponseInfo responseInfo = JsonUtils.fromJson(response, LoginResponseInfo.class);
                if (responseInfo != null) {
                    if ("0".equals(responseInfo.getCode())) {
                        // The account is saved before the listener, if any, hears of success.
                        applyResponse(responseInfo, loginInfo.getPlatform());
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    } else {
                        ToastUtil.show(responseInfo.getMessage());
                        if (listener != null) {
                            // The server code becomes the error type, so "96" gives 96; a
                            // non-numeric code is passed through StringUtils.toInt.
                            listener.onError(loginInfo.getPlatform(),StringUtils.toInt(responseInfo.getCode()), responseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onError(loginInfo.getPlatform(),-1, message);
                }
            }

        });
    }

    private void applyResponse(LoginResponseInfo responseInfo, int usertype) {
        // For platforms other than 2, the event keeps whatever type AppEvent starts with, and
        // saveAccount compares that type with 3 when deciding whether to keep sex and age.
        AppEvent event = new AppEvent();
        // 2 为微信
        if (usertype == 2) {
            event.setType(17);
        }

        saveAccount(context, responseInfo, usertype, event);
    }

}
