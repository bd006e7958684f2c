package com.xyz.sdk.e.utils;

import android.content.Context;

/**
 * Toasts (CM component).
 */
public interface IToastUtils {

    /**
     * Shows the text for the given Toast duration, on the main thread.
     */
    void showToast(Context context, String text, int duration);
}
