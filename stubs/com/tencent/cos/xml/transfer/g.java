/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos.xml, com.tencent.qcloud.core) under
 * the names the app calls, obfuscated ones kept as written; not the SDK. An upload is sent to the
 * server replacement (through com.xyz.business.ServerSetting), which keeps the bytes and serves
 * them at urlHead + key.
 */
package com.tencent.cos.xml.transfer;

/**
 * Transfer settings (four sizes in bytes, kept as set; every upload here is one request).
 */
public class g {
    final long a;
    final long b;
    final long c;
    final long d;

    private g(long a, long b, long c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /** Builder. */
    public static class a {
        private long a;
        private long b;
        private long c;
        private long d;

        public a a(long value) {
            this.a = value;
            return this;
        }

        public a b(long value) {
            this.b = value;
            return this;
        }

        public a c(long value) {
            this.c = value;
            return this;
        }

        public a d(long value) {
            this.d = value;
            return this;
        }

        public g a() {
            return new g(a, b, c, d);
        }
    }
}
