/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

import android.util.Size;

/** The viewfinder stream, shown by the surface provider it is given (a PreviewView). */
public final class Preview extends UseCase {

    /** Receives the camera's picture for display. */
    public interface SurfaceProvider {
        /** The bound camera's lens, or -1 when the preview is unbound. */
        void onSurfaceRequested(int lensFacing);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        // The provider is called at once, with -1 while the preview is unbound, whereas CameraX
        // sends it a SurfaceRequest only once the preview is bound to a camera.
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(getBoundLensFacing());
        }
    }

    @Override
    public void bindToCamera(int lensFacing) {
        super.bindToCamera(lensFacing);
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(lensFacing);
        }
    }

    @Override
    public void unbindFromCamera() {
        super.unbindFromCamera();
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(-1);
        }
    }

    public static final class Builder {
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
