/*
 * Picks one of two actions for each incoming intent. An intent with data whose scheme equals the
 * cc string resource goes to H5WakeUpActivity.handleWakeUp. Any other intent starts the app's
 * launcher activity, but only when WakeUpHandler reports no page open, so an app already in use
 * stays where it is.
 */
package com.xyz.common.wakeup;

import android.content.Context;
import android.content.Intent;

import com.xyz.common.view.activity.H5WakeUpActivity;
import com.xyz.waterplant.R;

/**
 * Entry of the wake-ups that reach the app through a push (CustomPushReceiver, or
 * EmptyLaunchActivity when the push opens an activity): a link of the app's own scheme is carried
 * out as a deep link; any other push brings the app up, when it is not running yet.
 */
public class WakeUpDispatcher {

    public static void dispatch(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (intent.getData() != null && context.getString(R.string.cc).equals(intent.getScheme())) {
            H5WakeUpActivity.handleWakeUp(intent, context);
        } else if (!WakeUpHandler.isAppRunning()) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                // The context here need not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }
}
