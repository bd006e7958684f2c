/*
 * Wraps a single Handler bound to the main looper. Every post, delayed post, front-of-queue post
 * and removal goes through that one instance, so removeCallbacks reaches runnables posted through
 * this class.
 */
package com.xyz.sdk.e.components.impl;

import android.os.Handler;
import android.os.Looper;

import com.xyz.sdk.e.utils.IHandlerUtils;

/**
 * IHandlerUtils on the main looper.
 */
public class DefaultHandlerUtils implements IHandlerUtils {
    /**
     * The main looper is named explicitly, so the instance can be built on any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Handler mainHandler() {
        return handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void postAtFrontOfQueue(Runnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
