/*
 * Fetches the WeChat user profile with the OAuth access token and openid, as a plain GET without
 * the app's common params. A parsed response becomes a LoginInfo on platform 2 that carries the
 * token, sex, filtered nickname, avatar URL and unionid, and it goes to the listener's onSuccess.
 * A network failure reports type -2 on platform 2 with an empty message.
 */
package com.xyz.business.login.request;

import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.account.bean.Oauth2AccessToken;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.http.HttpRequest;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.bean.WeChatInfo;
import com.xyz.lib.common.utils.JsonUtils;
import com.xyz.lib.common.utils.TextFilter;

import java.util.HashMap;
import java.util.Map;

public class WeChatUserInfoRequest {

    private Oauth2AccessToken token;
    private LoginResultListener listener;

    /**
     * token must not be null, since its token and uid are read at once; both arguments are also
     * kept in fields that the callbacks read.
     */
    public void fetchUserInfo(final Oauth2AccessToken token, final LoginResultListener listener) {
        this.token = token;
        this.listener = listener;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", this.token.getToken());
        params.put("openid", this.token.getUid());

        HttpHelper.execute(new HttpRequest.Builder()
                .setUrl("https://api.weixin.qq.com/sns/userinfo")
                .setNeedCommonParams(false)
                .setParams(params)
                .get()
                .build(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                WeChatInfo weChatInfo = JsonUtils.fromJson(response, WeChatInfo.class);
                // A body that does not parse into WeChatInfo is dropped without a listener call.
                if (weChatInfo != null) {
                    String nickname = TextFilter.filter(weChatInfo.getNickname());
                    String headimgurl = weChatInfo.getHeadimgurl();
                    String unionId = weChatInfo.getUnionid();
                    int sex = weChatInfo.getSex();

                    LoginInfo wxProfile = new LoginInfo();
                    wxProfile.setPlatform(2);
                    wxProfile.setOauthToken(token);
                    wxProfile.setSex(sex);
                    wxProfile.setNickname(nickname);
                    wxProfile.setFigureurl(headimgurl);
                    wxProfile.setUnionid(unionId);

                    if (WeChatUserInfoRequest.this.listener != null) {
                        WeChatUserInfoRequest.this.listener.onSuccess(wxProfile);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (WeChatUserInfoRequest.this.listener != null) {
                    // Type -2 with an empty message, the same values onAuthResult sends for code
                    // 2.
                    WeChatUserInfoRequest.this.listener.onError(2,-2, "");
                }
            }
        });
    }


}
