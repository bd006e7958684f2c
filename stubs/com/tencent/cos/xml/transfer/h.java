/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.a_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Transfer manager: uploads streams through its service. */
public class h {
    private final a_2 service;
    private final g config;

    public h(a_2 service, g config) {
        this.service = service;
        this.config = config;
    }

    /**
     * An upload of the stream's bytes to the bucket under the key; it runs once its listener is
     * set (UploadTask.a).
     */
    public UploadTask a(String bucket, String key, InputStream inputStream) {
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            bytes = null;
        }
        return new UploadTask(service, bucket, key, bytes);
    }
}
