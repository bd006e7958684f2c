/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.a_2;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.b;

/** One upload of a transfer manager. */
public class UploadTask {
    private final a_2 service;
    private final String bucket;
    private final String key;
    private final byte[] bytes;

    UploadTask(a_2 service, String bucket, String key, byte[] bytes) {
        this.service = service;
        this.bucket = bucket;
        this.key = key;
        this.bytes = bytes;
    }

    /** Starts the upload on a thread of its own; the listener hears the end there. */
    public void a(final com.tencent.cos.xml.a.b listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.tencent.cos.xml.model.a_2 request = new com.tencent.cos.xml.model.a_2(bucket, key);
                if (bytes == null) {
                    listener.a(request, new CosXmlClientException(CosXmlClientException.NETWORK,
                            "the stream could not be read"), null);
                    return;
                }
                try {
                    listener.a(request, new b(service.putObject(bucket, key, bytes)));
                } catch (CosXmlClientException e) {
                    listener.a(request, e, null);
                } catch (CosXmlServiceException e) {
                    listener.a(request, null, e);
                }
            }
        }, "cos-upload").start();
    }
}
