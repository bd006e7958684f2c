/*
 * Stand-in for androidx.window's early WindowManager, not the library: only its first alphas had
 * WindowManager(Context).getCurrentWindowMetrics(), which the app calls, and none is served.
 */
package androidx.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** The window's size, read from the context's display metrics. */
public final class WindowManager {
    private final Context context;

    public WindowManager(Context context) {
        this.context = context;
    }

    public WindowMetrics getCurrentWindowMetrics() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the resources' display metrics rather than the window's own bounds.
        return new WindowMetrics(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }
}
