/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk.k;

/**
 * A video: b_3 its URL, a its size in bytes, b() its duration in ms.
 */
public class c {

    public final String b_3;
    public final long a;
    private final long duration;

    public c(String url, long durationMillis, long size) {
        this.b_3 = url;
        this.duration = durationMillis;
        this.a = size;
    }

    public long b() {
        return duration;
    }
}
