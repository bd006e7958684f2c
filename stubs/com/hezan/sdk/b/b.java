/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk.b;

/**
 * Details of a video ad: those of every ad plus Y(), its video.
 */
public class b extends a {

    private final com.hezan.sdk.k.c video;

    public b(String kind, String slotId) {
        super(kind, slotId);
        this.video = new com.hezan.sdk.k.c(c(), 15000L, 1048576L);
    }

    public com.hezan.sdk.k.c Y() {
        return video;
    }
}
