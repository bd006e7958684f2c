/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/** A credential provider: the app's subclass fetches the credentials in c(). */
public abstract class a {

    protected abstract f c() throws QCloudClientException;

    /** The credentials to sign the next request with. */
    public final f getCredentials() throws QCloudClientException {
        return c();
    }
}
