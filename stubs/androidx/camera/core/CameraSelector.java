/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

/** Chooses a camera by the way its lens faces. */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    /** A lens facing value: LENS_FACING_FRONT or LENS_FACING_BACK. */
    public @interface LensFacing {
    }

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The lens facing this selector requires. */
    public int getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        /**
         * Unset, this stub's builder requires the back lens; CameraX's builder adds no lens
         * filter, so any camera can match.
         */
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(@LensFacing int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
