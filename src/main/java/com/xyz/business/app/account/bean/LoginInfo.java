/*
 * Holds one platform's profile. The fields start null or 0, except reRegister, which starts as an
 * empty string. getOpenId reads through the OAuth token, so it is null until setOauthToken gives
 * one.
 */
package com.xyz.business.app.account.bean;

/**
 * One platform's profile of the user: what a platform login gives (WeChat user info) and what
 * the app's server keeps per platform (usertype 0 tourist, 2 WeChat).
 */
public class LoginInfo {
    private String nickname;
    private String figureurl;
    private String account;
    /** 1 male, 2 female, 0 unknown. */
    private int sex;
    /** The usertype: 0 tourist, 2 WeChat. */
    private int platform;
    private String regDate;
    private String unionid;
    /** "" on a first login request, "1" once the user has confirmed registering again. */
    private String reRegister = "";
    /** The platform's OAuth token; it travels with a fresh login and is never stored. */
    private transient Oauth2AccessToken oauthToken;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The avatar URL.
     */
    public String getFigureurl() {
        // AccountManager.getAvatarUrl returns it from the profile signed in with.
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    /**
     * The account name the server gives this platform's profile.
     */
    public String getAccount() {
        // AccountManager.getAccountName returns it from the profile signed in with.
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * AccountManager looks profiles up by their map key in AccountInfo, not by this field.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        // This unionid is separate from the one inside the OAuth token; this class does not link
        // the two.
        this.unionid = unionid;
    }

    /**
     * The platform's openid: the uid of the OAuth token, or null without one.
     */
    public String getOpenId() {
        return oauthToken == null ? null : oauthToken.getUid();
    }

    public String getReRegister() {
        return reRegister;
    }

    public void setReRegister(String reRegister) {
        this.reRegister = reRegister;
    }

    /**
     * Held by reference and replacing any earlier token; null makes getOpenId return null.
     */
    public void setOauthToken(Oauth2AccessToken oauthToken) {
        this.oauthToken = oauthToken;
    }
}
