/*
 * Drives the WeChat OAuth step. login saves the listener and sends an auth request with the
 * userinfo scope through the IWXAPI taken from WxApiProvider. The flow is finished by later calls
 * to onAuthResult, which turns codes 1 and 2 into listener errors of type -3 and -2 on platform 2,
 * or to fetchUserInfo, which rereads the saved access token and passes it with the listener to
 * WeChatUserInfoRequest. Both read the listener field that login set, so login has to run first on
 * this singleton.
 */
package com.xyz.business.login.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xyz.business.AppContext;
import com.xyz.business.app.account.bean.Oauth2AccessToken;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.keeper.AccessTokenKeeper;
import com.xyz.business.login.request.WeChatUserInfoRequest;
import com.xyz.business.utils.wechat.WxApiProvider;

public class WeChatLogin {

    private static WeChatLogin instance;
    private LoginResultListener listener;
    private Context context = AppContext.getContext();
    /**
     * Read once when the singleton is created; fetchUserInfo reads it again, so it sees a token
     * stored after that.
     */
    private Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context, 2);
    private IWXAPI api = WxApiProvider.getInstance(context).getApi();

    private WeChatLogin() {
    }

    public static WeChatLogin getInstance() {
        if (instance == null) {
            synchronized (WeChatLogin.class) {
                if (instance == null) {
                    instance = new WeChatLogin();
                }
            }
        }

        return instance;
    }

    /**
     * 进行登录授权
     */
    public void login(LoginResultListener listener) {
        this.listener = listener;

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_walk";

        api.sendReq(req);
    }

    public void fetchUserInfo() {
        token = AccessTokenKeeper.readAccessToken(context, 2);
        new WeChatUserInfoRequest().fetchUserInfo(token, listener);
    }

    /**
     * 响应微信登录授权
     */
    public void onAuthResult(int errCode) {
        // Any other code, 0 included, sends nothing to the listener.
        switch (errCode) {
            case 1:
                if (listener != null) {
                    listener.onError(2,-3, "");
                }
                break;
                
            case 2:
                if (listener != null) {
                    listener.onError(2,-2, "");
                }
                break;
        }
    }

}
