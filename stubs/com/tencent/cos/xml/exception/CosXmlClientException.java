/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/** A failure before the service answered; errorCode tells which. */
public class CosXmlClientException extends QCloudClientException {
    /** The credentials are missing or outside their time window: fetch new ones and retry. */
    public static final int CREDENTIALS_EXPIRED = 10001;
    /** The service could not be reached. */
    public static final int NETWORK = 20001;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
