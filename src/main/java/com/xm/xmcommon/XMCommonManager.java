/*
 * Gives one shared access point for clearing the stored invitation; the instance holds no state of
 * its own.
 */
package com.xm.xmcommon;

import com.xyz.business.common.storage.prefs.PrefsStore;

/**
 * The invitation that brought this install (the wake-up values with the inviter's account), kept
 * until a login that counts as invited clears it.
 */
public class XMCommonManager {
    private static final XMCommonManager INSTANCE = new XMCommonManager();

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    public void clearInviteInfoAfterLogin() {
        // Overwrites the stored values with an empty string rather than removing the key.
        PrefsStore.putString("key_shareinstall_values", "");
    }
}
