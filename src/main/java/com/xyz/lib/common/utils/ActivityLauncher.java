/*
 * Builds explicit intents for a class and starts them. One overload delegates to the other, so the
 * null checks, the extras copy and the new-task flag are all handled in one place.
 */
package com.xyz.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities of this app from any context.
 */
public class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the activity without extras. See {@link #startActivity(Context, Class, Bundle)}.
     */
    public static void startActivity(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    /**
     * Starts the activity with the bundle's entries as intent extras (none when null). When the
     * context is not an Activity, for example the application context, FLAG_ACTIVITY_NEW_TASK is
     * added as the system requires. Does nothing when context or target is null.
     */
    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        if (context == null || target == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        if (extras != null) {
            // putExtras copies the bundle's entries into the intent's own extras.
            intent.putExtras(extras);
        }
        // An Activity context needs no flag, so the new page joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
