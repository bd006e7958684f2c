/*
 * Entry point for business-side login. login stores the caller's activity and listener, and only
 * for usertype 2 (WeChat) starts WeChat authorization with a ForwardingCallback; any other
 * usertype does nothing. When the WeChat profile arrives, the forwarder filters its nickname and
 * chooses the server request from the account state. Either request then reports to the stored
 * listener. Errors from the WeChat step skip the server and go straight to that listener.
 */
package com.xyz.business.login.manager;

import android.app.Activity;

import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.request.ThirdPartyLoginRequest;
import com.xyz.business.login.request.WeChatLoginRequest;
import com.xyz.lib.common.utils.TextFilter;

/** 登录统一管理类，方便业务登录 */
public class LoginManager {

    private static LoginManager instance;
    private LoginResultListener listener;
    //for 弹出dialog
    private Activity activity;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * 登陆
     */
    public void login(Activity activity, int usertype, LoginResultListener listener) {
        // Both are kept on the singleton, so a second login call replaces the listener and
        // activity that the forwarder of an earlier call will use.
        this.listener = listener;
        this.activity = activity;

        ForwardingCallback callback = new ForwardingCallback();

        // 2 为微信登录
        if (usertype == 2) {
            WeChatLogin.getInstance().login(callback);
        }
    }


    /** 回调转发 */
    private class ForwardingCallback implements LoginResultListener {

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // Filtering happens here, before either server request reads the nickname.
            loginInfo.setNickname(TextFilter.filter(loginInfo.getNickname()));
            // 转发给请求服务器的回调; a signed-in tourist binds WeChat to the account it has
            if (AccountManager.getInstance(activity).isLoggedIn() && AccountManager.getInstance(activity).isTourist()) {
                new WeChatLoginRequest(activity).login(loginInfo, listener);
                return;
            }
            // Any user who is not a signed-in tourist, including a signed-out one, goes through
            // third-party login.
            ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(activity);
            request.login(loginInfo, listener);
        }

        @Override
        public void onError(int platform,int type, String errorMsg) {
            listener.onError(platform,type, errorMsg);
        }
    }
}
