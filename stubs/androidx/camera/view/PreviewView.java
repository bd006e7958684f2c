/*
 * Stand-in for CameraX (androidx.camera), not the library: the served CameraX versions lack
 * androidx.camera.core.VideoCapture, which the app calls, and no camera runs here. Only the
 * members the app calls are written; a capture hands back a plain picture (see ImageCapture).
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;

/**
 * Shows the camera's picture: the plain colour of the bound lens (as ImageCapture's pictures), or
 * dark grey while no camera is bound.
 */
public class PreviewView extends FrameLayout {
    private static final int UNBOUND_COLOR = Color.rgb(0x30, 0x30, 0x30);

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
        @Override
        public void onSurfaceRequested(final int lensFacing) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Paints a plain colour in place of the camera frames that the library's
                    // PreviewView renders.
                    setBackgroundColor(lensFacing < 0 ? UNBOUND_COLOR
                            : lensFacing == CameraSelector.LENS_FACING_FRONT
                            ? ImageCapture.FRONT_CAMERA_COLOR : ImageCapture.BACK_CAMERA_COLOR);
                }
            });
        }
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(UNBOUND_COLOR);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
