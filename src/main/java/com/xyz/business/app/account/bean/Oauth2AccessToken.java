/*
 * Holds the four values given at construction. There is no setter, so a token never changes once
 * made.
 */
package com.xyz.business.app.account.bean;

/**
 * A platform's OAuth access token, as WeChat gives it for an auth code: the token, the uid (the
 * WeChat openid), the unionid, and when it runs out.
 */
public class Oauth2AccessToken {
    private String token;
    private String uid;
    private String unionid;
    /** When the token runs out, in ms since the epoch; 0 when not given. */
    private long expiresTime;

    /**
     * expiresTime is kept as given; this class never compares it with the clock.
     */
    public Oauth2AccessToken(String token, String uid, String unionid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.unionid = unionid;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    /**
     * The user's id on the platform; for WeChat, the openid.
     */
    public String getUid() {
        return uid;
    }
}
