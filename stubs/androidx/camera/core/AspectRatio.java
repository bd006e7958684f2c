/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

/** Aspect ratios of use cases. */
public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
