/*
 * Refreshes the login state from the server and reports the result to an optional LoginCallback. A
 * loading flag drops calls made while a request is pending, and both HTTP callbacks clear it. A
 * code "0" response is saved through applyLogin as a non-token login with usertype 0, and
 * onSuccess fires afterwards. Any other code, an empty or unparsable body, or a network failure
 * ends in onError.
 */
package com.xyz.business.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.AppContext;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.login.callback.LoginCallback;
import com.xyz.business.login.bean.LoginOptions;
import com.xyz.business.login.bean.LoginResponseInfo;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class RefreshLoginRequest extends BaseLoginRequest {
    /**
     * Kept per instance, so it only guards repeated refresh calls on the same object.
     */
    private boolean loading;
    private Context context = AppContext.getContext();

    public void refresh(final LoginCallback callback) {
        if (loading) {
            return;
        }

        loading = true;
        // A copy of the common params, which are the only parameters sent.
        Map<String, String> params = new HashMap<>(getCommonParams());
        HttpHelper.postEncodedParams(ApiUrls.REFRESH_LOGIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Cleared before parsing, so an empty or bad body still allows the next refresh.
                // Such a body is reported as a failed request.
                loading = false;
                if (TextUtils.isEmpty(response)) {
                    onFailure(response);
                    return;
                }

                LoginResponseInfo responseInfo = JsonUtils.fromJson(response, LoginResponseInfo.class);
                if (responseInfo != null) {
                    if ("0".equals(responseInfo.getCode())) {
                        applyResponse(responseInfo);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            // Errors carry platform 0 and type -1, network failures too.
                            callback.onError(0,-1, responseInfo.getMessage());
                        }
                    }
                } else {
                    // A body that parses to null is routed through onFailure, so the caller gets
                    // the generic resource message instead of anything from the server.
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(String message) {
                loading = false;
                // The caller waits for an answer either way (the launcher would stay on its screen).
                if (callback != null) {
                    callback.onError(0, -1, context.getString(com.xyz.waterplant.R.string.r3));
                }
            }

        });
    }

    /**
     * Null data leaves the account unchanged, yet the callback still hears success.
     */
    private void applyResponse(LoginResponseInfo responseInfo) {
        if (responseInfo.getData() == null) {
            return;
        }

        LoginOptions options = new LoginOptions.LoginOptionsBuilder()
                .setEnabled(false)
                .build();

        super.applyLogin(context, responseInfo, 0, false, options);
    }
}
