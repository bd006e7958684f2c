/*
 * Keeps one process-wide instance, built on the first getInstance, whose constructor loads the
 * stored JSON once. Reads and writes of the account go through the instance's lock, and every
 * change is saved to PrefsStore while the lock is still held. Events go out after the lock is
 * released. Profile getters go through currentLoginInfo, which picks the profile by the usertype
 * signed in with.
 */
package com.xyz.business.app.account.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.app.account.bean.AccountInfo;
import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.Map;

/**
 * The signed-in account (tourist or WeChat). It is kept as JSON in PrefsStore, so it survives
 * restarts, and read from memory after the first use. The profile getters (nickname, avatar,
 * account name) read the profile of the platform signed in with.
 */
public class AccountManager {
    private static final String KEY_ACCOUNT = "key_account_info";
    /** Usertype of the tourist account (RefreshLoginRequest). */
    private static final int PLATFORM_TOURIST = 0;
    /** Usertype of WeChat. */
    private static final int PLATFORM_WECHAT = 2;
    /** Event posted by logout; WebContainerView reloads its page on it. */
    private static final int EVENT_LOGOUT = 5;

    /**
     * Volatile so that the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AccountManager instance;

    /** The stored account, or null when none is signed in. */
    private AccountInfo accountInfo;

    private AccountManager() {
        accountInfo = JsonUtils.fromJson(PrefsStore.getString(KEY_ACCOUNT, ""), AccountInfo.class);
    }

    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored account, or null.
     */
    public synchronized AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Stores the account in place of the old one, then posts the event (login 2, token login 3,
     * WeChat bound 17) through EventDispatcher. A null event posts nothing.
     */
    public void updateAccount(AccountInfo info, AppEvent event) {
        synchronized (this) {
            accountInfo = info;
            save();
        }
        // Posted after the save and outside the lock, so handlers that read the account back see
        // the new one.
        if (event != null) {
            EventDispatcher.getInstance().dispatch(event);
        }
    }

    /**
     * Forgets the account, then posts event 5 so the H5 page reloads without it.
     */
    public void logout() {
        synchronized (this) {
            accountInfo = null;
            save();
        }
        // Posted whether or not an account was stored.
        EventDispatcher.getInstance().postEvent(EVENT_LOGOUT);
    }

    /**
     * Whether an account is signed in (a tourist one counts).
     */
    public synchronized boolean isLoggedIn() {
        // A stored account that is not marked online does not count.
        return accountInfo != null && accountInfo.isOnLine();
    }

    /**
     * The usertype signed in with: 0 tourist, 2 WeChat; 0 without an account.
     */
    public synchronized int getPlatform() {
        // The tourist value 0 also stands for no account, so this alone cannot tell the two apart.
        return accountInfo == null ? PLATFORM_TOURIST : accountInfo.getUsertype();
    }

    /**
     * True unless signed in through a platform such as WeChat.
     */
    public synchronized boolean isTourist() {
        // With no account, both isTourist and getPlatform report the tourist type, while
        // isLoggedIn is false.
        return accountInfo == null || accountInfo.getUsertype() == PLATFORM_TOURIST;
    }

    /**
     * The login token ("lt" of the requests), or null.
     */
    public synchronized String getToken() {
        return accountInfo == null ? null : accountInfo.getLoginToken();
    }

    /**
     * The session secret the server gave at login (its tsid), or null.
     */
    public synchronized String getSecret() {
        return accountInfo == null ? null : accountInfo.getTsid();
    }

    /**
     * The account id (accid), or null. The QR code file lives under filesDir/&lt;accid&gt;/.
     */
    public synchronized String getAccountId() {
        return accountInfo == null ? null : accountInfo.getAccid();
    }

    public synchronized String getAccountName() {
        LoginInfo info = currentLoginInfo();
        return info == null ? null : info.getAccount();
    }

    public synchronized String getNickname() {
        LoginInfo info = currentLoginInfo();
        return info == null ? null : info.getNickname();
    }

    public synchronized String getAvatarUrl() {
        LoginInfo info = currentLoginInfo();
        return info == null ? null : info.getFigureurl();
    }

    /**
     * The user's signature. The login replies carry none and nothing in the app sets one, so it
     * is empty, and the mine page shows its placeholder.
     */
    public String getSignature() {
        // Needs no lock, since it reads no state.
        return "";
    }

    public synchronized String getInviteCode() {
        return accountInfo == null ? null : accountInfo.getInviteCode();
    }

    /**
     * Whether the account has a WeChat profile.
     */
    public synchronized boolean isAccountBindWx() {
        // Only the key 2 is checked, so an account signed in as tourist can still count as bound.
        return accountInfo != null && accountInfo.getAccounts() != null
                && accountInfo.getAccounts().containsKey(PLATFORM_WECHAT);
    }

    public synchronized boolean isVip() {
        return accountInfo != null && accountInfo.isVip();
    }

    /**
     * Marks the stored account VIP or not; without an account it does nothing.
     */
    public synchronized void setVip(boolean vip) {
        // Changes the object in place, so a caller holding the AccountInfo from getAccountInfo
        // sees the new flag too.
        if (accountInfo != null) {
            accountInfo.setVip(vip);
            save();
        }
    }

    /**
     * Marks the stored account invited or not; without an account it does nothing.
     */
    public synchronized void updateInviteStatus(boolean haveInvited) {
        if (accountInfo != null) {
            accountInfo.setHaveInvited(haveInvited);
            save();
        }
    }

    /** The profile of the platform signed in with, else any profile, else null. */
    private LoginInfo currentLoginInfo() {
        // Called only from synchronized getters, so it always runs under the instance lock.
        if (accountInfo == null) {
            return null;
        }
        Map<Integer, LoginInfo> accounts = accountInfo.getAccounts();
        if (accounts == null || accounts.isEmpty()) {
            return null;
        }
        LoginInfo info = accounts.get(accountInfo.getUsertype());
        // Fallback example: signed in with usertype 2 but holding only a tourist profile under 0
        // gives the tourist profile; with several other profiles, the map's iteration order
        // decides which one.
        return info != null ? info : accounts.values().iterator().next();
    }

    private void save() {
        // No account, or JSON that comes back empty, is stored as an empty string, so the
        // constructor then reads the same value as on a fresh install.
        String json = accountInfo == null ? null : JsonUtils.toJson(accountInfo);
        PrefsStore.putString(KEY_ACCOUNT, TextUtils.isEmpty(json) ? "" : json);
    }
}
