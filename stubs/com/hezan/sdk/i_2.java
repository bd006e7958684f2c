/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

/**
 * An image: a() its URL.
 */
public class i_2 {

    private final String url;

    public i_2(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
