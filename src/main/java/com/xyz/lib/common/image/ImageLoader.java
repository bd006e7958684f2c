package com.xyz.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.xyz.business.ServerSetting;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ThreadUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from the network.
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
        if (callback == null) {
            return;
        }
        if (url == null || url.trim().length() == 0) {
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
                final Bitmap bitmap = download(url);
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

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
