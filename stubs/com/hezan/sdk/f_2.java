/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

/**
 * Ad patterns: d and e are the video patterns.
 */
public class f_2 {

    public static int d = 2;
    public static int e = 3;
}
