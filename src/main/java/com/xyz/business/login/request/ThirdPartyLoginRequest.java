/*
 * Sends a third-party profile to the login endpoint and handles the answer. Code "0" saves the
 * account through applyLogin with the profile's platform, then reports success with a null
 * LoginInfo. Code "96" asks the user in a dialog whether to register again, and confirming resends
 * the same request with re_register_confirm set to "1". Any other code, or a network failure,
 * reports type -1. An empty or unparsable body reports nothing.
 */
package com.xyz.business.login.request;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.view.dialog.CommonDialog;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.bean.LoginOptions;
import com.xyz.business.login.bean.LoginResponseInfo;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.waterplant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录
 *
 */
public class ThirdPartyLoginRequest extends BaseLoginRequest {

    /**
     * Serves as the dialog host, the Context for saving the account, and the source of the network
     * error string.
     */
    private Activity activity;

    public ThirdPartyLoginRequest(Activity activity) {
        this.activity = activity;
    }

    public void login(final LoginInfo loginInfo, final LoginResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("unionid", loginInfo.getUnionid());
        params.put("openid", loginInfo.getOpenId());
        params.put("usertype", String.valueOf(loginInfo.getPlatform()));
        params.put("sex", String.valueOf(loginInfo.getSex()));
        params.put("figureurl", loginInfo.getFigureurl());
        params.put("nickname", loginInfo.getNickname());
        // The share-install values and then the common params are added after the profile fields,
        // so a common param with the same key overrides a profile field.
        params.put("fromAccid", CommonParams.getShareInstallAc());
        params.put("from", CommonParams.getShareInstallFrom());
        params.put("re_register_confirm", loginInfo.getReRegister());    // ""-首次提交  "1"-确认重新注册
        params.putAll(getCommonParams());
        HttpHelper.postEncodedParams(ApiUrls.THIRD_PARTY_LOGIN, params, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                LoginResponseInfo responseInfo = JsonUtils.fromJson(response, LoginResponseInfo.class);
                if (responseInfo != null) {
                    if ("0".equals(responseInfo.getCode())) {
                        applyResponse(responseInfo, loginInfo.getPlatform());
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    } else if ("96".equals(responseInfo.getCode())) {
                        // 需要确认是否重新注册
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return;
                        }

                        CommonDialog.create(activity, responseInfo.getMessage(), "", new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onCancel(String content) {
                                // Cancelling is reported as the user's cancel (type -2), not as a failure.
                                if (listener != null) {
                                    listener.onError(loginInfo.getPlatform(),-2, "");
                                }
                            }

                            @Override
                            public void onConfirm(String content) {
                                // 重新调登录接口
                                loginInfo.setReRegister("1");
                                // Recursion with the same listener and activity; if the answer is
                                // "96" again, the dialog is shown again.
                                login(loginInfo, listener);
                            }
                        }).show();
                    } else {
                        if (listener != null) {
                            // Server refusals use type -1 with the server's message, the same type
                            // used for network failures.
                            listener.onError(loginInfo.getPlatform(),-1, responseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // The failure text comes from resources, not from the HTTP layer's message.
                    listener.onError(loginInfo.getPlatform(),-1, activity.getString(R.string.r3));
                }
            }

        });
    }

    /**
     * With null data the account is left unchanged, while the listener is still told of success.
     */
    private void applyResponse(LoginResponseInfo responseInfo, int usertype) {
        if (responseInfo.getData() == null) {
            return;
        }

        LoginOptions options = new LoginOptions.LoginOptionsBuilder()
                .setEnabled(true)
                .build();

        super.applyLogin(activity, responseInfo, usertype, false, options);
    }

}
