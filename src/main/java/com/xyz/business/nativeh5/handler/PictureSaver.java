/*
 * Gets a Bitmap in one of two ways, then hands it to ImageUtils.saveBitmap under a time-stamped
 * name. An inline base64 data URL is decoded on the calling thread; any other address is fetched
 * by ImageLoader. The request fields are read once in the constructor, and each branch ends in a
 * call to either complete or faile on the handler.
 */
package com.xyz.business.nativeh5.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.xyz.business.nativeh5.dsbridge.CompletionHandler;
import com.xyz.common.navigation.ImageUtils;
import com.xyz.lib.common.image.BitmapCallback;
import com.xyz.lib.common.image.ImageLoader;

import org.json.JSONObject;

import java.io.File;

/**
 * 把 H5 给出的图片存进相册：{params: {url}}，url 为图片地址或 data:image/…;base64 数据。
 * 成功以 {path} 完成回调，失败走 failCallback。
 */
public class PictureSaver {
    private final Activity activity;
    private final String url;
    private final CompletionHandler handler;

    public PictureSaver(Activity activity, JSONObject object, CompletionHandler handler) {
        this.activity = activity;
        JSONObject params = object.optJSONObject("params");
        // A missing params or url leaves url null or empty, and save then fails at once.
        this.url = params == null ? null : params.optString("url");
        this.handler = handler;
    }

    public void save() {
        if (TextUtils.isEmpty(url)) {
            handler.faile("图片地址为空");
            return;
        }
        if (url.startsWith("data:image")) {
            // Everything after the first comma is the payload. With no comma, indexOf gives -1 and
            // the whole string is decoded.
            byte[] bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and saveBitmap reports
            // that case.
            saveBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            return;
        }
        ImageLoader.loadBitmap(activity, url, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                saveBitmap(bitmap);
            }

            @Override
            public void onFailed() {
                handler.faile("图片下载失败");
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) {
        // Covers both a failed decode and a loader that handed back no bitmap.
        if (bitmap == null) {
            handler.faile("不是图片");
            return;
        }
        // The millisecond timestamp keeps names apart between saves, giving h5_<millis>.jpg.
        ImageUtils.saveBitmap(activity, "h5_" + System.currentTimeMillis() + ".jpg", bitmap,
                new ImageUtils.ImageSaveCallback() {
                    @Override
                    public void onSaved(File file) {
                        JSONObject result = new JSONObject();
                        // The result is completed even if the put throws, in which case it has no
                        // path.
                        try {
                            result.put("path", file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.complete(result);
                    }

                    @Override
                    public void onFailure() {
                        handler.faile("保存失败");
                    }
                });
    }
}
