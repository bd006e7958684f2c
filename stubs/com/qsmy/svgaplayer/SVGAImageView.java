// Stand-in for the SVGA player's view (com.qsmy.svgaplayer, not served here). No SVGA renderer
// runs: playing shows a plain placeholder drawable (or keeps the view's picture), and after the
// set number of loops (each LOOP_MS long) its callback hears a(), playback finished. With 0 loops
// (the default) it plays on, as the player does.
package com.qsmy.svgaplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that "plays" an SVGA animation as a placeholder.
 */
public class SVGAImageView extends ImageView {
    /**
     * Length of one loop of the placeholder animation, in ms.
     */
    public static final long LOOP_MS = 1000;

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private c_2 callback;
    private int playId;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * How many times an animation plays; 0 plays until stopped.
     */
    public void setLoops(int loops) {
        this.loops = Math.max(0, loops);
    }

    /**
     * Whether the picture is removed when playback finishes (true by default).
     */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /**
     * Whether the picture is removed when the view leaves the window (true by default); playback
     * ends there either way.
     */
    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setCallback(c_2 callback) {
        this.callback = callback;
    }

    /**
     * "Plays" the animation named: keeps the view's picture, or shows a plain transparent one when
     * it has none, and starts the loop timer; called by com.qsmy.svgaplayer.c.e. A new start ends
     * the previous playback without a callback.
     */
    public void startPlaceholder(String name) {
        // The name is never read here: unlike the real player, which loads and draws the named
        // file, this stub plays nothing.
        final int id = ++playId;
        if (getDrawable() == null) {
            setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (loops > 0) {
            scheduleLoop(id, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playId++;
        if (clearsAfterDetached) {
            setImageDrawable(null);
        }
    }

    private void scheduleLoop(final int id, final int loop) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id != playId) {
                    return;
                }
                if (loop < loops) {
                    scheduleLoop(id, loop + 1);
                } else {
                    playId++;
                    if (clearsAfterStop) {
                        setImageDrawable(null);
                    }
                    if (callback != null) {
                        callback.a();
                    }
                }
            }
        }, LOOP_MS);
    }
}
