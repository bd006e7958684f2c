/*
 * Shared logic for the photo home-screen widgets; subclasses supply only a layout and their own
 * receiver class. The custom update broadcast, onUpdate and onEnabled all go through
 * refreshWidget. refreshWidget draws at once when the saved picture URL has already been
 * downloaded, and otherwise downloads it through WidgetUpdater and draws in the callback. Drawing
 * reads the downloaded file path from PrefsStore, turns the bitmap into a rounded square and
 * pushes one RemoteViews to every instance of the subclass. Every prefs key is suffixed with the
 * current account id, so each account keeps its own picture.
 */
package com.xyz.business.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.xyz.business.AppContext;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.friendmoment.share.MomentsShareHelper;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.welcome.WelcomeActivity;
import com.xyz.common.navigation.ImageUtils;
import com.xyz.waterplant.R;

public abstract class BasePhotoAppWidget extends AppWidgetProvider {

    public BasePhotoAppWidget() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call runs first so the standard widget broadcasts still reach onUpdate,
        // onEnabled and the other callbacks. Only the custom action is handled here.
        super.onReceive(context, intent);
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // This action is sent by WidgetUpdater.refreshWidgets and by the success
                    // callback of requestPinWidget.
                    case "com.xyz.waterplant.action_appwidget_custom_update":
                        refreshWidget(context, AppWidgetManager.getInstance(context));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        refreshWidget(context, appWidgetManager);
        // asks for the newest shared picture; a new one is saved and redrawn
        MomentsShareHelper.getInstance().fetchShareImage(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled runs when the first instance of this provider is placed, so it is drawn
        // without waiting for the next periodic update.
        refreshWidget(context, AppWidgetManager.getInstance(context));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    private void refreshWidget(final Context context, final AppWidgetManager appWidgetManager) {
        // Both prefs keys default to "". With nothing saved they therefore match and the draw path
        // runs; bindImages then finds no file path and leaves the layout untouched.
        if (WidgetState.isImageCached()) {
            updateWidgetViews(context, appWidgetManager);
        } else {
            String url = PrefsStore.getString("key_widget_data_pic_url" + CommonParams.getAccountId(), "");
            // An empty saved URL means there is nothing to fetch, so neither a download nor a
            // redraw happens.
            if (!TextUtils.isEmpty(url)) {
                WidgetUpdater.downloadImage(context, url, new WidgetUpdater.WidgetLoadCallback() {
                    @Override
                    public void onLoaded() {
                        updateWidgetViews(context, appWidgetManager);
                    }
                });
            }
        }
    }

    private void updateWidgetViews(Context context, AppWidgetManager appWidgetManager) {
        RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
        this.bindImages(context, views);
        this.bindClick(context, views);
        // Updating by ComponentName gives every placed instance of the subclass the same views,
        // not just the ids passed to onUpdate.
        appWidgetManager.updateAppWidget(new ComponentName(AppContext.getInstance(), this.getReceiverClass()), views);
    }

    private void bindImages(Context context, RemoteViews views) {
        String filePath = PrefsStore.getString("key_widget_data_image_path" + CommonParams.getAccountId(), "");
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // the cached file may have been removed
            if (bitmap == null) {
                return;
            }
            // Only non-square bitmaps go through centerCropSquare; square ones go straight to
            // corner rounding.
            if (bitmap.getWidth() != bitmap.getHeight()) {
                bitmap = ImageUtils.centerCropSquare(bitmap, 720);
            }

            // The corner radius is 30 dp, converted to pixels with DensityUtils.
            bitmap = ImageUtils.roundCorners(bitmap, (float) DensityUtils.dp2px(30));
            // Sets the photo and clears the other two image views and the text view, so only the
            // photo shows.
            views.setImageViewBitmap(R.id.g1, bitmap);
            views.setImageViewBitmap(com.xyz.sdk.e.core.R.id.iv_bg, null);
            views.setImageViewBitmap(R.id.fo, null);
            views.setTextViewText(R.id.o7, "");
        }
    }

    private void bindClick(Context context, RemoteViews views) {
        // Tapping opens WelcomeActivity. Request code 0 is shared by every instance, so all of
        // them carry the same intent. Immutable, as targetSdk 31+ requires a mutability flag.
        views.setOnClickPendingIntent(R.id.nt, PendingIntent.getActivity(context, 0, new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Each subclass returns its own layout, inflated again on every redraw.
     */
    public abstract int getLayoutId();

    /**
     * Has to name the concrete provider, because updateWidgetViews uses it to address all of that
     * provider's instances.
     */
    public abstract Class<?> getReceiverClass();
}
