/*
 * Stand-in for zxing's scanner screen (com.google.zxing.client.android.CaptureActivity, from the
 * Barcode Scanner app, not a published library): a scanner needs a camera, which cannot run here.
 * It answers as a scan of the QR image in front of the camera would; the decoding is handed on to
 * com.google.zxing:core.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans the picture file at {@link #imageInFrontOfCamera} (a test puts a QR code there) and
 * finishes: RESULT_OK with the decoded text in the extra "result", or RESULT_CANCELED when there
 * is no picture or no QR code in it (the user gave up). The extra "file_path" (the user's own QR
 * code, which the real screen shows) is not read.
 */
public class CaptureActivity extends Activity {
    private static final String TAG = "CaptureActivity";

    /** Path of the picture the camera sees, or null when it sees no code. */
    public static volatile String imageInFrontOfCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike zxing's scanner screen, which opens the camera and stays until a code is read or
        // the user backs out, this stub reads the picture and sets its result inside onCreate and
        // then finishes, so the caller gets its answer at once with no camera and no user step.
        String text = scan(imageInFrontOfCamera);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
        finish();
    }

    /** The text of the QR code in the picture file, or null. */
    private static String scan(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            Log.w(TAG, "no QR code in " + path, e);
            return null;
        }
    }
}
