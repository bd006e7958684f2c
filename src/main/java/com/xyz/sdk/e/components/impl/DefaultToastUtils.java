/*
 * Shows a toast from any thread. On the main thread it is shown at once; on any other thread the
 * same call is posted to a main-looper Handler. A null context or empty text shows nothing.
 */
package com.xyz.sdk.e.components.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xyz.sdk.e.utils.IToastUtils;

/**
 * IToastUtils with android.widget.Toast, shown on the main thread.
 */
public class DefaultToastUtils implements IToastUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void showToast(final Context context, final String text, final int duration) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        // Toast must be created on a looper thread, hence the hop. The posted runnable holds the
        // context until it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
