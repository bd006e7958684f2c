/*
 * Static helpers that read the notification and night-mode state from a Context and open the app's
 * notification settings screen.
 */
package com.xyz.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Device state: notification permission and dark mode.
 */
public class DeviceUtils {

    public static boolean isPushEnabled(Context context) {
        // Reports the app-wide notification switch from NotificationManagerCompat, not the state
        // of single channels.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system's notification settings of this app, or its app details where there are none.
     */
    public static void openPushSettings(Activity activity) {
        Intent intent;
        // The per-app notification settings action exists from Android 8 (API 26); older systems
        // get the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    public static boolean isDarkMode(Context context) {
        // uiMode packs several fields, and the mask keeps only the night bits, so both NIGHT_NO
        // and NIGHT_UNDEFINED read as not dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
