/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

/**
 * A use case of a camera (preview, capture, analysis). ProcessCameraProvider binds it to the
 * camera of a lens and unbinds it.
 */
public abstract class UseCase {
    /** The lens of the camera this use case is bound to, or -1 while unbound. */
    private int boundLensFacing = -1;

    /** Binds the use case to the camera of the lens (called by ProcessCameraProvider). */
    public void bindToCamera(int lensFacing) {
        boundLensFacing = lensFacing;
    }

    /** Unbinds the use case from its camera (called by ProcessCameraProvider). */
    public void unbindFromCamera() {
        boundLensFacing = -1;
    }

    /** The lens of the bound camera, or -1 while unbound. */
    protected int getBoundLensFacing() {
        return boundLensFacing;
    }
}
