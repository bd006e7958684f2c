/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

/** Metadata of a captured image. */
public interface ImageInfo {
    /** Degrees clockwise that the image must be rotated to be upright. */
    int getRotationDegrees();
}
