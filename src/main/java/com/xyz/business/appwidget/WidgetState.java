/*
 * Read-only checks used by the widget code. They report whether any small or middle photo widget
 * is placed, and whether the picture URL saved for the current account has already been
 * downloaded.
 */
package com.xyz.business.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;

public class WidgetState {
    public static boolean hasSmallWidget(Context context) {
        ComponentName name = new ComponentName(context, PhotoAppWidgetSmall.class);
        // getAppWidgetIds returns an empty array when no instance of this provider is placed, so
        // this stays false until the user adds one.
        return AppWidgetManager.getInstance(context).getAppWidgetIds(name).length > 0;
    }

    public static boolean hasMiddleWidget(Context context) {
        ComponentName name = new ComponentName(context, PhotoAppWidgetMiddle.class);
        return AppWidgetManager.getInstance(context).getAppWidgetIds(name).length > 0;
    }

    public static boolean isImageCached() {
        String cachedUrl = PrefsStore.getString("key_widget_data_pic_url" + CommonParams.getAccountId(), "");
        String downloadedUrl = PrefsStore.getString("key_widget_data_pic_url_download" + CommonParams.getAccountId(), "");
        // A new URL stored by saveImageUrl makes this false until downloadImage records the same
        // URL as downloaded. Both lookups use the current account id.
        return TextUtils.equals(cachedUrl, downloadedUrl);
    }
}
