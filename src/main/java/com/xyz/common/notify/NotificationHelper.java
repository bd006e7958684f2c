/*
 * Posts a notification whose tap fires a broadcast that the caller supplies. On Android O and
 * later it first makes sure the one shared channel exists. The caller's id serves as the
 * notification id and as the PendingIntent request code, which ties each notification to its own
 * click intent.
 */
package com.xyz.common.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.xyz.business.AppResources.NotificationIcons;
import com.xyz.waterplant.R;

/**
 * Posts the app's reminder notifications. A click sends the given broadcast, so the receiver
 * decides what the click opens.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "channel_notify_remind_id";
    /**
     * Created lazily under the class lock. The helper holds no state, and the context argument is
     * not kept.
     */
    private static NotificationHelper instance;

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Shows (or replaces) notification id; a click sends clickBroadcast once and clears it.
     */
    public void show(Context context, int id, Intent clickBroadcast, String title, String content) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so doing this on every
            // show still leaves one channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id as request code keeps click intents of different notifications apart.
        // FLAG_UPDATE_CURRENT puts the newest extras into the intent reused for the same id, and
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, id, clickBroadcast,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(NotificationIcons.icon_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(clickIntent)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
    }
}
