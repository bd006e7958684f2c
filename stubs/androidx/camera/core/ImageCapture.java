/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Still capture. With no camera on this machine, a capture of a bound ImageCapture hands back a
 * plain picture: a JPEG of the target resolution (1080x1080 unless set) in one colour for the
 * back camera ({@link #BACK_CAMERA_COLOR}) and another for the front one
 * ({@link #FRONT_CAMERA_COLOR}), upright (rotation 0).
 */
public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    /** The capture is not bound to a camera. */
    public static final int ERROR_INVALID_CAMERA = 4;

    /** Colour of the pictures of the back and the front camera. */
    public static final int BACK_CAMERA_COLOR = Color.rgb(0x4C, 0xAF, 0x50);
    public static final int FRONT_CAMERA_COLOR = Color.rgb(0xFF, 0x98, 0x00);

    /** Hears the captured image (in memory) or the failure, on the executor given. */
    public abstract static class OnImageCapturedCallback {
        /** The image must be closed when done; this default closes it. */
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    private final Size resolution;

    private ImageCapture(Size resolution) {
        this.resolution = resolution;
    }

    /**
     * Takes a picture with the bound camera; the callback runs on the executor. Unbound, it
     * fails with {@link #ERROR_INVALID_CAMERA}.
     */
    public void takePicture(Executor executor, final OnImageCapturedCallback callback) {
        final int lensFacing = getBoundLensFacing();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (lensFacing < 0) {
                    callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA,
                            "Not bound to a valid Camera", null));
                    return;
                }
                callback.onCaptureSuccess(capture(lensFacing));
            }
        });
    }

    private ImageProxy capture(int lensFacing) {
        final int width = resolution.getWidth();
        final int height = resolution.getHeight();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(lensFacing == CameraSelector.LENS_FACING_FRONT
                ? FRONT_CAMERA_COLOR : BACK_CAMERA_COLOR);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture.recycle();
        final ByteBuffer buffer = ByteBuffer.wrap(jpeg.toByteArray());
        final ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        };
        return new ImageProxy() {
            @Override
            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[] {plane};
            }

            @Override
            public ImageInfo getImageInfo() {
                return new ImageInfo() {
                    @Override
                    public int getRotationDegrees() {
                        return 0;
                    }
                };
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            // Closing does nothing here, unlike CameraX, where close releases the image.
            @Override
            public void close() {
            }
        };
    }

    public static final class Builder {
        /**
         * The 1080x1080 default is this stub's own; it is the size of every picture unless
         * setTargetResolution is called.
         */
        private Size resolution = new Size(1080, 1080);

        /**
         * The capture mode is ignored here, while CameraX's builder keeps it.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        /**
         * The rotation is ignored here, so pictures always report rotation 0; CameraX applies the
         * target rotation to the capture.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(resolution);
        }
    }
}
