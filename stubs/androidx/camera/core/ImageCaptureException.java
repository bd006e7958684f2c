/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

/** A still capture failed. */
public class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    /** One of ImageCapture.ERROR_*. */
    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
