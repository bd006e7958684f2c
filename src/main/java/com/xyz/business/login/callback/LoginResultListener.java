/*
 * Like LoginCallback, but success delivers a LoginInfo, which the request classes here pass as
 * null.
 */
package com.xyz.business.login.callback;

import com.xyz.business.app.account.bean.LoginInfo;

public interface LoginResultListener {

    void onSuccess(LoginInfo loginInfo);

    void onError(int platform,int type, String errorMsg);
}
