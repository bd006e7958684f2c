/*
 * Logs in again with a stored login token, sent as "lt" together with the common params. Code "0"
 * saves the account through applyLogin as a token login, which keeps the stored sex and age. Code
 * "100", an empty or unparsable body, and network failures change nothing. Any other code calls
 * CommonNavigator.logoutAndOpenLogin.
 */
package com.xyz.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.AppContext;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.login.bean.LoginOptions;
import com.xyz.business.login.bean.LoginResponseInfo;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * token 登录
 *
 */
public class TokenLoginRequest extends BaseLoginRequest {

    private Context context = AppContext.getContext();

    /**
     * usertype comes from the caller, not from the response, and is saved into the AccountInfo.
     */
    public void loginWithToken(String token, final int usertype) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", token);
        params.putAll(getCommonParams());
        HttpHelper.postEncodedParams(ApiUrls.TOKEN_LOGIN, params, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                LoginResponseInfo responseInfo = JsonUtils.fromJson(response, LoginResponseInfo.class);
                if (responseInfo != null) {
                    if ("0".equals(responseInfo.getCode())) {
                        applyResponse(responseInfo, usertype);
                    } else if (!"100".equals(responseInfo.getCode())) {
                        CommonNavigator.logoutAndOpenLogin();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Ignored
            }
        });
    }

    private void applyResponse(LoginResponseInfo responseInfo, int usertype) {
        if (responseInfo.getData() == null) {
            return;
        }

        LoginOptions options = new LoginOptions.LoginOptionsBuilder()
                .setEnabled(true)
                .build();

        super.applyLogin(context, responseInfo, usertype, true, options);
    }
}
