/*
 * Access to the SDK's main-thread Handler; KsRewardVideoLoader uses
 * mainHandler().postAtFrontOfQueue to deliver an error on the main thread.
 */
package com.xyz.sdk.e.utils;

import android.os.Handler;

/**
 * The main-thread handler of the SDK (CM component).
 */
public interface IHandlerUtils {

    Handler mainHandler();

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void postAtFrontOfQueue(Runnable runnable);

    void removeCallbacks(Runnable runnable);
}
