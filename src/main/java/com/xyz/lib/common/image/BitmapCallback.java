/*
 * Receives one result per ImageLoader.loadBitmap call: either the decoded bitmap or a failure.
 */
package com.xyz.lib.common.image;

import android.graphics.Bitmap;

/**
 * Hears the end of ImageLoader.loadBitmap, on the main thread.
 */
public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
