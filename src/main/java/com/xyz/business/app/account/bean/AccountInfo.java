/*
 * A plain holder of the signed-in account. Only the constructor's two fields are set at creation;
 * the rest stay false, null or 0 until a setter runs. AccountManager stores it whole in PrefsStore
 * and changes the VIP and invited flags in place.
 */
package com.xyz.business.app.account.bean;

import java.util.Map;

/**
 * The signed-in account as the app's server gives it at login: the profile per platform, the
 * platform signed in with, the login token and the account's flags. AccountManager keeps it.
 */
public class AccountInfo {
    /** Profile per platform (usertype), e.g. 0 the tourist profile, 2 the WeChat one. */
    private Map<Integer, LoginInfo> accounts;
    /** The platform signed in with: 0 tourist, 2 WeChat. */
    private int usertype;
    /**
     * Must be true for AccountManager.isLoggedIn to report a sign-in, even when an account is
     * stored.
     */
    private boolean onLine;
    /**
     * Read back through AccountManager.getToken; null until set.
     */
    private String loginToken;
    /**
     * Returned by AccountManager.getSecret as the session secret.
     */
    private String tsid;
    private String inviteCode;
    private String accid;
    private String mid;
    private String mobile;
    private boolean haveInvited;
    /**
     * AccountManager.setVip changes it in place and saves the whole account.
     */
    private boolean vip;
    private boolean firstLogin;
    private int sex;
    private int age;

    /**
     * The map is held as given, not copied, so later changes to it show through getAccounts.
     */
    public AccountInfo(Map<Integer, LoginInfo> accounts, int usertype) {
        this.accounts = accounts;
        this.usertype = usertype;
    }

    public Map<Integer, LoginInfo> getAccounts() {
        return accounts;
    }

    /**
     * AccountManager uses it to pick the profile out of the accounts map and to tell tourist
     * sign-ins from WeChat ones.
     */
    public int getUsertype() {
        return usertype;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getTsid() {
        return tsid;
    }

    public void setTsid(String tsid) {
        this.tsid = tsid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Whether the account has been invited (an invite code was filled in).
     */
    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Whether the server saw this login as the account's first.
     */
    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
