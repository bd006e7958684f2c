/*
 * Reads two boolean switches from PrefsStore under public keys that other code writes, and both
 * default to false when nothing is stored. The class is a static holder with a private
 * constructor, so it is never instantiated.
 */
package com.xyz.business.polling.verify;

import com.xyz.business.common.storage.prefs.PrefsStore;

/**
 * Ad switches from the app's polling data, kept in the app preferences by whoever applies that
 * data: {@value #KEY_SPLASH_BLOCKED} (the start-up splash ad is not shown) and
 * {@value #KEY_REWARD_VERIFIED} (the user is verified, so a reward is granted without a video).
 * Without polling data the splash is not blocked and the reward is not verified.
 */
public class AdVerification {
    /**
     * Public so that the writer in PollingRequest uses exactly the same key strings.
     */
    public static final String KEY_SPLASH_BLOCKED = "key_polling_ad_splash_blocked";
    public static final String KEY_REWARD_VERIFIED = "key_polling_ad_reward_verified";

    private AdVerification() {
    }

    public static boolean isBlocked() {
        return PrefsStore.getBoolean(KEY_SPLASH_BLOCKED, false);
    }

    public static boolean isVerified() {
        return PrefsStore.getBoolean(KEY_REWARD_VERIFIED, false);
    }
}
