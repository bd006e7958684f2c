/*
 * Stand-in for androidx.window's early WindowMetrics, not the library (see WindowManager here).
 */
package androidx.window;

import android.graphics.Rect;

/** The bounds of a window. */
public final class WindowMetrics {
    private final Rect bounds;

    public WindowMetrics(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }
}
