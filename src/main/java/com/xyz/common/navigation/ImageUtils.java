/*
 * Static bitmap helpers: rounding corners with an alpha mask, cropping the center to a square, and
 * saving a JPEG into the shared camera folder followed by a media-scan broadcast so the file shows
 * up in galleries. Each helper catches its own exceptions and signals failure through a null
 * result, a false return or the save callback.
 */
package com.xyz.common.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * Draws an opaque rounded rectangle, then draws the bitmap in SRC_IN mode so that pixels
     * appear only where the rectangle left alpha. The corners therefore stay transparent. A null
     * bitmap throws inside the try block and gives null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPixels) {
        try {
            Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundConcerImage);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clearing to fully transparent makes the area outside the rounded rectangle stay
            // empty under SRC_IN.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return roundConcerImage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to DCIM/Camera/name, overwriting any file with
     * that name, and then asks the media scanner to index it.
     */
    public static boolean saveBitmap(Context context, String name, Bitmap mBitmap, ImageSaveCallback callback) {
        OutputStream fOut = null;
        try {
            File file = new File(getCameraDir(), name);
            fOut = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            scanMediaFile(context, file);
            if (callback != null) {
                // onSaved runs before the finally block flushes and closes the stream.
                callback.onSaved(file);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after a failed save, once the stream is closed
        if (callback != null) {
            callback.onFailure();
        }

        return false;
    }

    /**
     * Returns null for a null bitmap or a non-positive len. A bitmap that is already square is
     * returned as-is, whatever len is. Otherwise it returns a new len-by-len bitmap taken from the
     * center after scaling.
     */
    public static Bitmap centerCropSquare(Bitmap bitmap, int len) {
        if (bitmap == null || len <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        if (w == h) {
            return bitmap;
        }

        // Scale the shorter side to len, then crop the centre square
        int s = Math.max(w, h);
        // The multiplication comes before the division to keep precision, so max(w, h) * len must
        // fit in an int. Example: 400x200 with len 100 gives s = 400*100/200 = 200.
        s *= len;
        s /= Math.min(w, h);

        int w2 = len;
        int h2 = len;

        if (w > h) {
            w2 = s;
        } else {
            h2 = s;
        }

        try {
            Bitmap result = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
            // Continuing the example, the scaled bitmap is 200x100, so dx = 50 and dy = 0, and the
            // crop takes the middle 100x100.
            int dx = (w2 - len) / 2;
            int dy = (h2 - len) / 2;

            Bitmap source = bitmap;
            bitmap = result;
            result = Bitmap.createBitmap(bitmap, dx, dy, len, len);
            // Frees only the intermediate scaled copy; the caller's bitmap is untouched. When len
            // is the shorter side, the scale returns the caller's bitmap itself.
            if (bitmap != source) {
                bitmap.recycle();
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Broadcasts a scan request with the file URI so the media store picks up the new image.
     */
    private static void scanMediaFile(Context context, File f) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Creates the folder, including any missing parents, if it does not exist. The returned path
     * ends with a slash.
     */
    private static String getCameraDir() {
        String absoluteUrl = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file = new File(absoluteUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        return absoluteUrl;
    }

    /**
     * Exactly one of the two methods is called per saveBitmap call that has a non-null callback.
     */
    public interface ImageSaveCallback {
        void onSaved(File file);

        void onFailure();
    }
}
