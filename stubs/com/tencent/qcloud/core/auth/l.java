/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.qcloud.core.auth;

/** Temporary credentials: secret id and key, session token, valid from start to expired (epoch s). */
public class l implements f {
    public final String secretId;
    public final String secretKey;
    public final String token;
    public final long startTime;
    public final long expiredTime;

    public l(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    /** True while now (epoch seconds) lies within [startTime, expiredTime). */
    public boolean isValid(long nowSeconds) {
        return startTime <= nowSeconds && nowSeconds < expiredTime;
    }
}
