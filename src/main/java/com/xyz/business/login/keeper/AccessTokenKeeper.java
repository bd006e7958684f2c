/*
 * A static store that keeps one OAuth token per platform. Each platform number gets its own
 * PrefsStore key, and tokens go in and out as JSON through JsonUtils.
 */
package com.xyz.business.login.keeper;

import android.content.Context;

import com.xyz.business.app.account.bean.Oauth2AccessToken;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.lib.common.utils.JsonUtils;

/**
 * Keeps each platform's OAuth access token (2 = WeChat) as JSON in PrefsStore.
 */
public class AccessTokenKeeper {
    /**
     * Example: platform 2 is stored under key_oauth_access_token_2.
     */
    private static final String KEY_PREFIX = "key_oauth_access_token_";

    private AccessTokenKeeper() {
    }

    /**
     * The platform's stored token, or null when none is stored.
     */
    public static Oauth2AccessToken readAccessToken(Context context, int platform) {
        return JsonUtils.fromJson(PrefsStore.getString(KEY_PREFIX + platform, ""), Oauth2AccessToken.class);
    }

    /**
     * Stores the platform's token in place of the old one; null forgets it.
     */
    public static void writeAccessToken(Context context, int platform, Oauth2AccessToken token) {
        String json = token == null ? null : JsonUtils.toJson(token);
        // Writing "" rather than removing the key means a cleared platform reads back the same
        // value as one that was never set.
        PrefsStore.putString(KEY_PREFIX + platform, json == null ? "" : json);
    }
}
