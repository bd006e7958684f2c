/*
 * Keeps one worker thread, started on first use, behind a static single-thread executor. execute
 * wraps each runnable so that its exception is logged instead of reaching the executor.
 */
package com.xyz.lib.common.utils;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the main thread on one shared background thread. Tasks run one at a time in the
 * order they were handed in, so a later task (for example adding calendar events) never overtakes
 * an earlier one (deleting them). Tasks must not block waiting for other tasks of this class.
 */
public class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    /**
     * newSingleThreadExecutor queues waiting tasks without a size limit, and this executor is
     * never shut down here.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "ThreadUtils-worker");
                    // A daemon thread does not keep the JVM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private ThreadUtils() {
    }

    /**
     * Runs the runnable on the background thread. An exception thrown by the runnable is logged
     * and does not stop later tasks. A null runnable is ignored.
     */
    public static void execute(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    // Only Exception is caught. An Error still ends the worker, and the executor
                    // starts a new thread for later tasks.
                    Log.e(TAG, "background task failed", e);
                }
            }
        });
    }

}
