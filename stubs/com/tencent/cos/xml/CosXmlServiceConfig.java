/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml;

/** The region of the buckets, and whether to use HTTPS. */
public class CosXmlServiceConfig {
    final String region;
    final boolean https;

    private CosXmlServiceConfig(String region, boolean https) {
        this.region = region;
        this.https = https;
    }

    /** Builder. */
    public static class a {
        private String region = "";
        private boolean https = true;

        public a a(String region) {
            this.region = region;
            return this;
        }

        public a a(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig a() {
            return new CosXmlServiceConfig(region, https);
        }
    }
}
