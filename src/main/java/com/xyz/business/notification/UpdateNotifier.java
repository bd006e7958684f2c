/*
 * Shows a single download-progress notification for an app update. When progress reaches 100,
 * tapping it opens the system installer for the downloaded APK. startDownload records the APK path
 * and posts the notification. updateProgress then rewrites its text and bar under the fixed id
 * 1010, so each call replaces the same entry. startDownload must come first: updateProgress does
 * nothing while no notification exists, and the install step reads the stored path. The
 * notification manager and channel are created on first use.
 */
package com.xyz.business.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.xyz.business.AppContext;
import com.xyz.business.AppResources.NotificationIcons;
import com.xyz.business.AppResources.NotificationLayouts;
import com.xyz.business.AppResources.Strings;
import com.xyz.business.AppResources.NotificationViewIds;
import com.xyz.business.update.download.ApkPathResolver;
import com.xyz.business.utils.ApkInstaller;
import com.xyz.business.utils.DeviceUtils;

import java.io.File;

public class UpdateNotifier {

    private static UpdateNotifier instance;
    private static String updateTitle = "应用更新";
    private static String channelDescription = "通知栏";
    private static String channelId = "channel_notify_update_id";
    /**
     * Set once by createChannel. Once it is non-null, the notification has already been posted.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private final int notifyId = 1010;
    private String apkPath;

    private UpdateNotifier() {

    }

    public static UpdateNotifier getInstance() {
        if (instance == null) {
            synchronized (UpdateNotifier.class) {
                if (instance == null) {
                    instance = new UpdateNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so only one caller fetches the manager and registers the channel. On Android O
     * and later the channel has no lights, vibration or sound; on older versions only the manager
     * is fetched.
     */
    private synchronized void createChannel(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel channel =
                        new NotificationChannel(channelId, updateTitle,
                                NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

        }
    }



    private void showDownloadNotification() {
        // After the first call has set the manager, later calls return here, so the notification
        // is built and posted once per process.
        if (notificationManager != null) {
            return;
        }
        createChannel(AppContext.getContext());

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(AppContext.getContext(), channelId);
        builder.setSmallIcon(NotificationIcons.icon_logo)
                .setLights(Color.TRANSPARENT,0,0).setVibrate(null)
                .setVibrate(new long[]{0}).setSound(null).setAutoCancel(true);
        notification=builder.build();
        notification.tickerText="开始下载";
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        int viewLayout = NotificationLayouts.normal_notitfication_content_view;
        // Uses the dark layout when DeviceUtils reports dark mode, and the normal layout
        // otherwise.
        if (DeviceUtils.isDarkMode(AppContext.getContext())) {
            viewLayout = NotificationLayouts.dark_notitfication_content_view;
        }
        notification.contentView = new RemoteViews(
                AppContext.getContext().getPackageName(), viewLayout);
        notificationManager.notify(notifyId, notification);
    }

    public void startDownload(String path) {
        this.apkPath = path;
        showDownloadNotification();
    }

    public void updateProgress(int progress) {
        // The text shows the app name and the percentage, and the bar's maximum is 100. Progress
        // 42 therefore shows "42%" and fills 42 of 100.
        if (notification != null) {
            notification.contentView.setTextViewText(NotificationViewIds.content_view_text1, AppContext.getContext().getString(Strings.app_name));
            notification.contentView.setTextViewText(NotificationViewIds.content_view_text2, "" + progress + "%");
            notification.contentView.setProgressBar(NotificationViewIds.content_view_progress, 100, progress, false);

            if (progress == 100) {
                // Uses the apkPath stored by startDownload, resolved through ApkPathResolver.
                File file = new File(ApkPathResolver.resolvePath(apkPath));
                Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // From Android N on, the APK is shared as a content URI from this app's
                // ".fileprovider" authority, with a read grant. Older versions get a plain file
                // URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    installIntent.setDataAndType(FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider"
                            , file), "application/vnd.android.package-archive");
                } else {

                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                int pendingFlags;
                // FLAG_UPDATE_CURRENT, and immutable as Android 12 and later require.
                pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

                // The current time in milliseconds modulo Integer.MAX_VALUE always fits a
                // non-negative int. Each install intent thus gets its own request code, apart from
                // values repeated within the same millisecond.
                int requestCode =  (int)(System.currentTimeMillis()%Integer.MAX_VALUE);

                PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), requestCode, installIntent, pendingFlags);
                // Tapping the notification now launches the installer.
                notification.contentIntent = pendingIntent;
                ApkInstaller.grantInstallPermission(AppContext.getContext(), file, AppContext.getContext().getPackageName());
            }
            notificationManager.notify(notifyId, notification);
        }


    }


}
