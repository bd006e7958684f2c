/*
 * Holds one Handler on the main looper, created when the class loads, and offers two ways to use
 * it: execute runs inline when already on the main thread, while post always waits for a later
 * turn of the loop.
 */
package com.xyz.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread. Every method here delivers to the main thread, so callers
 * may touch views from the runnables they hand in.
 */
public class AsyncRunner {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AsyncRunner() {
    }

    /**
     * Runs the runnable on the main thread: at once when called on the main thread, otherwise
     * posted to it. A null runnable is ignored.
     */
    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Comparing loopers serves as the thread check, since only the main thread has the main
        // looper as its own.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Always queues the runnable on the main thread, even when called from it. A null runnable is
     * ignored.
     */
    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Deferring even on the main thread lets the caller's current code finish before the
        // runnable runs.
        MAIN_HANDLER.post(runnable);
    }

    /**
     * The shared main-thread handler.
     */
    public static Handler mainHandler() {
        // Lets callers make delayed posts or remove callbacks, which the two methods above do not
        // offer.
        return MAIN_HANDLER;
    }
}
