/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml.a;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

/** Hears the end of a request: its result, or the client or service failure. */
public interface b {
    void a(com.tencent.cos.xml.model.a_2 request, com.tencent.cos.xml.model.b result);

    void a(com.tencent.cos.xml.model.a_2 request, CosXmlClientException clientException,
            CosXmlServiceException serviceException);
}
