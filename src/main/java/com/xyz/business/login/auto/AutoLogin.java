/*
 * Replays the stored login token through TokenLoginRequest, but only when AccountManager reports a
 * signed-in user with a nonzero platform. In any other case the call does nothing.
 */
package com.xyz.business.login.auto;

import android.content.Context;

import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.login.request.TokenLoginRequest;

public class AutoLogin {

    public static void performAutoLogin(Context context) {
        AccountManager am = AccountManager.getInstance(context);
        String token = am.getToken();
        if (am.isLoggedIn() && am.getPlatform() != 0) {
            new TokenLoginRequest().loginWithToken(token, am.getPlatform());
        }
    }

}
