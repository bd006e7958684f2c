/*
 * Round image view: each draw clips the canvas to a circle centred in the view, then lets
 * ImageView draw the picture inside that clip. CENTER_CROP fills the box around the circle, so no
 * edge gap shows.
 */
package com.xyz.business.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to the largest circle that fits the view.
 */
public class CircularImage extends ImageView {
    /**
     * The path is reused across draws and reset each time, so no Path is allocated per frame.
     */
    private final Path clip = new Path();

    public CircularImage(Context context) {
        this(context, null);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200x100 view gets a radius of 50 around the point (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring removes the clip, so whatever is drawn after super.onDraw, such as a
        // subclass's ring, is not cut to the circle.
        canvas.restore();
    }
}
