/*
 * Process-wide holder of one Context, reached through the eager singleton INSTANCE. The volatile
 * field lets a value set on one thread be seen on others.
 */
package com.xyz.sdk.e;

import android.content.Context;

/**
 * Holds the application context of the SDK, set once at start-up (FJAdSdk.preInit/init or
 * CoreInitializer.init).
 */
public final class CoreShadow {
    private static final CoreShadow INSTANCE = new CoreShadow();

    private volatile Context context;

    private CoreShadow() {
    }

    public static CoreShadow getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of the given context; the first call wins.
     */
    public void init(Context context) {
        if (this.context == null && context != null) {
            Context app = context.getApplicationContext();
            // Example: init(activity) keeps activity.getApplicationContext(), and the activity
            // itself is kept only when that returns null.
            this.context = app != null ? app : context;
        }
    }

    /**
     * The application (the Application object itself), or null before start-up.
     */
    public Context getContext() {
        return context;
    }
}
