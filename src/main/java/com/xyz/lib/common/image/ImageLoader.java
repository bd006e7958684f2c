/*
 * Fetches remote images in three ways, each passing the URL through ServerSetting.resolve first.
 * loadBitmap runs its own HttpURLConnection download through ThreadUtils and returns to the main
 * thread with AsyncRunner.post. The view and file loads hand the request to Glide, which handles
 * threading, caching and lifecycle. The class is static only, and the private constructor prevents
 * instances.
 */
package com.xyz.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xyz.business.ServerSetting;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ThreadUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from the network (through ServerSetting): bitmaps for callbacks, and with Glide
 * into views and into cached files.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    /**
     * Downloads the image at the URL (through ServerSetting) off the main thread and decodes it;
     * the callback hears the bitmap, or onFailed when the URL is empty, the download fails or the
     * data is no image, on the main thread.
     */
    public static void loadBitmap(Context context, final String url, final BitmapCallback callback) {
        // With no callback nobody can hear the result, so no download starts.
        if (callback == null) {
            return;
        }
        if (url == null || url.trim().length() == 0) {
            // A URL of only spaces also counts as empty. The failure is posted rather than called
            // inline, so onFailed always runs after loadBitmap returns, just as on the download
            // path.
            AsyncRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed();
                }
            });
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // download catches every Exception and returns null, so the single null check
                // below covers every failure.
                final Bitmap bitmap = download(url);
                // The bitmap reaches the main thread through the final local that this runnable
                // captures.
                AsyncRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onLoaded(bitmap);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the image at the URL in the view; an empty URL or a failed load leaves it empty.
     */
    public static void load(Context context, ImageView view, String url) {
        if (view == null) {
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle, and into() cancels any
        // earlier request on the same view, so a reused view shows the latest URL.
        Glide.with(context).load(ServerSetting.resolve(url)).into(view);
    }

    /**
     * Shows the placeholder drawable in the view until the image at the URL is loaded; an empty
     * URL or a failed load keeps the placeholder.
     */
    public static void load(Context context, ImageView view, String url, int placeholderRes) {
        if (view == null) {
            return;
        }
        // placeholderRes is a drawable resource id, shown while the load runs.
        Glide.with(context).load(ServerSetting.resolve(url)).placeholder(placeholderRes).into(view);
    }

    /**
     * Downloads the image at the URL into Glide's disk cache and hands the target the cached
     * file, on the main thread; with onlyFromCache, only a file already cached is handed over.
     * A failed download reaches the target's onLoadFailed.
     */
    public static void loadFile(Context context, String url, boolean onlyFromCache, SimpleTarget<File> target) {
        // downloadOnly keeps the raw bytes in Glide's disk cache and hands back the File without
        // decoding it; with onlyFromCache true, no network request is made.
        Glide.with(context).downloadOnly().load(ServerSetting.resolve(url))
                .onlyRetrieveFromCache(onlyFromCache).into(target);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
            // Ten-second connect and read limits stop the worker from hanging; a timeout throws
            // and ends in the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any final status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null when the bytes are not an image, and the caller
                // reports that as a failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws; the outer finally then
                // disconnects.
                in.close();
            }
        } catch (Exception e) {
            // Logs the URL as passed in, before resolving.
            Log.w(TAG, "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
