/*
 * Entry points for changing what the photo widgets show. saveImageUrl stores a picture URL under
 * an account-scoped key, and refreshWidgets sends the custom update broadcast to each provider
 * that has placed instances. The providers then call downloadImage when that URL has not been
 * fetched yet. downloadImage records the URL and local file path only after a load succeeds, which
 * is what turns WidgetState.isImageCached true. requestPinWidget asks the launcher to add a small
 * widget.
 */
package com.xyz.business.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.lib.common.image.ImageLoader;

import java.io.File;

public class WidgetUpdater {
    public static void saveImageUrlAndRefresh(Context context, String imageUrl) {
        // The URL must be saved before refreshing, because the providers read it back from prefs
        // when the broadcast arrives.
        saveImageUrl(imageUrl);
        refreshWidgets(context);
    }

    public static void saveImageUrl(String imageUrl) {
        String cachedUrl = PrefsStore.getString("key_widget_data_pic_url" + CommonParams.getAccountId(), "");
        // Writes only when the URL differs, so saving the same URL again leaves prefs untouched.
        if (!TextUtils.equals(imageUrl, cachedUrl)) {
            PrefsStore.putString("key_widget_data_pic_url" + CommonParams.getAccountId(), imageUrl);
        }

    }

    public static void refreshWidgets(Context context) {
        // Each broadcast is addressed explicitly to its provider class and is sent only when that
        // provider has placed instances.
        if (WidgetState.hasSmallWidget(context)) {
            Intent intent = new Intent(context, PhotoAppWidgetSmall.class);
            intent.setAction("com.xyz.waterplant.action_appwidget_custom_update");
            context.sendBroadcast(intent);
        }

        if (WidgetState.hasMiddleWidget(context)) {
            Intent intent = new Intent(context, PhotoAppWidgetMiddle.class);
            intent.setAction("com.xyz.waterplant.action_appwidget_custom_update");
            context.sendBroadcast(intent);
        }

    }

    public static boolean requestPinWidget(Context context) {
        // Pinning needs API 26 and launcher support. Without either, this returns false without
        // asking the user.
        if (Build.VERSION.SDK_INT >= 26) {
            AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent intent = new Intent(context, PhotoAppWidgetSmall.class);
                intent.setAction("com.xyz.waterplant.action_appwidget_custom_update");
                // The system fires this broadcast when the pin succeeds, so the new small widget
                // draws right away.
                PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The result says whether the request reached the launcher, not whether the user
                // actually added the widget.
                return appWidgetManager.requestPinAppWidget(new ComponentName(context, PhotoAppWidgetSmall.class), null, successCallback);
            }
        }

        return false;
    }

    public static void downloadImage(final Context context, final String imageUrl, final WidgetLoadCallback callback) {
        ImageLoader.loadFile(context, imageUrl, false, new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // Prefs and the callback are touched only for a usable file. After a failed load
                // nothing is recorded, so isImageCached stays false and the next refresh tries
                // again.
                if (resource != null && !TextUtils.isEmpty(resource.getAbsolutePath())) {
                    // Storing the downloaded URL next to the path is what makes isImageCached true
                    // on later refreshes.
                    PrefsStore.putString("key_widget_data_pic_url_download" + CommonParams.getAccountId(), imageUrl);
                    PrefsStore.putString("key_widget_data_image_path" + CommonParams.getAccountId(), resource.getAbsolutePath());
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }

            }
        });
    }

    /**
     * Called after the file path has been saved; the provider redraws its views in it.
     */
    public interface WidgetLoadCallback {
        void onLoaded();
    }
}
