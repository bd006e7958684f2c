/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.content.Context;

/**
 * Makes ad loaders; handed out by {@link TTVfSdk#getVfManager()}.
 */
public class TTVfManager {

    TTVfManager() {
    }

    /** A loader whose ad views are made with the given context. */
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
