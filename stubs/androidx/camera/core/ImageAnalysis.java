/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

import android.util.Size;

/** Frame analysis; no analyzer is set by the app, so frames go nowhere. */
public final class ImageAnalysis extends UseCase {

    private ImageAnalysis() {
    }

    public static final class Builder {
        /**
         * The size is ignored in this stub, while CameraX's builder keeps it as the target
         * resolution.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
