/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml.model;

/** A request: the bucket and the object key it stores. */
public class a_2 {
    public final String bucket;
    public final String key;

    public a_2(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }
}
