/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

/**
 * A patch (pre-roll) video ad; the app's code only reads its details (PatchVideoConverter).
 */
public class PatchVideoNative {
}
