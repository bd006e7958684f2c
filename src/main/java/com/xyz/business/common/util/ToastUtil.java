/*
 * Shows a short toast with the app context from any thread, posting it to the main looper when
 * called from another thread.
 */
package com.xyz.business.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xyz.business.AppContext;

/**
 * Short toasts from anywhere, shown on the main thread.
 */
public class ToastUtil {

    public static void show(int resId) {
        // The resource is resolved on the calling thread; only the toast goes to the main thread.
        show(AppContext.getContext().getString(resId));
    }

    public static void show(final String text) {
        // Null or empty text shows nothing, so callers can pass optional messages straight in.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
