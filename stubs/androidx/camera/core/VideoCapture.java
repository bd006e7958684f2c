/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.core;

/** Video recording; the app builds and binds it but never records, so nothing is recorded here. */
public final class VideoCapture extends UseCase {

    /** Result of a recording saved to its output. */
    public static final class OutputFileResults {
        private OutputFileResults() {
        }
    }

    /** Hears how a recording ended. */
    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    private VideoCapture() {
    }

    /**
     * Every setter keeps nothing, whereas the library's builder applies bit rate, frame rate,
     * rotation and aspect ratio to the recording.
     */
    public static final class Builder {
        public Builder setBitRate(int bitRate) {
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
