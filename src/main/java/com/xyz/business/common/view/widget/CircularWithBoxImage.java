/*
 * Draws the round picture first and then a grey anti-aliased stroked circle over its edge. The
 * stroke is 2dp, converted to pixels once in the constructor.
 */
package com.xyz.business.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A round picture ({@link CircularImage}) inside a grey ring 2dp wide, for avatars.
 */
public class CircularWithBoxImage extends CircularImage {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularWithBoxImage(Context context) {
        this(context, null);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularWithBoxImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFBDBDBD);
        ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = ring.getStrokeWidth();
        // The stroke is centred on the path, so pulling the radius in by half the stroke width
        // keeps the ring inside the view. Example: a 100px square at density 2 has a 4px stroke
        // and a radius of 48, painting from 46 to 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f - width / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ring);
    }
}
