/*
 * Stand-in for com.google.zxing.client.android.b.d, the QR-code writer that BaseLoginRequest
 * calls under this obfuscated name, which no published library has. The name is kept as the
 * caller writes it; the QR work is handed on to com.google.zxing:core (QRCodeWriter, BitMatrix).
 */
package com.google.zxing.client.android.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Writes a QR code as a PNG file.
 */
public class d {
    private static final String TAG = "QrCodeWriter";

    private d() {
    }

    /**
     * Writes the QR code of the content, black on white, width x height pixels, to outPath as a
     * PNG, creating its folder. A logo, when given, is drawn in the middle on a white square, a
     * fifth of the code wide; the code then uses the highest error correction so it still scans.
     * Nothing is written when the content or path is empty, the size is not positive, or zxing
     * fails.
     *
     * @param margin quiet zone around the code, in modules (0 for none)
     */
    public static void a(String content, int width, int height, Bitmap logo, String outPath, int margin) {
        if (content == null || content.length() == 0 || outPath == null || outPath.length() == 0
                || width <= 0 || height <= 0) {
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, Math.max(0, margin));
            hints.put(EncodeHintType.ERROR_CORRECTION,
                    logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                drawLogo(bitmap, logo);
            }

            File file = new File(outPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "QR code not written to " + outPath, e);
        }
    }

    /** Draws the logo, a fifth of the code wide, on a white square in the middle. */
    private static void drawLogo(Bitmap qr, Bitmap logo) {
        int side = Math.min(qr.getWidth(), qr.getHeight()) / 5;
        if (side <= 0) {
            return;
        }
        int left = (qr.getWidth() - side) / 2;
        int top = (qr.getHeight() - side) / 2;
        int border = Math.max(1, side / 10);
        Canvas canvas = new Canvas(qr);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(left - border, top - border, left + side + border, top + side + border, white);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), paint);
    }
}
