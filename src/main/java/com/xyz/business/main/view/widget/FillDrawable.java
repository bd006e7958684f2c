/*
 * Draws a wrapped drawable in two clipped passes. The first draws the whole drawable with the top
 * colour filter. The second draws only its bottom share, set by fillPercent, with the bottom
 * filter on top, so the level appears to fill from below. setAnimFillPercent changes the share,
 * and onBoundsChange caches the size that draw uses.
 */
package com.xyz.business.main.view.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FillDrawable extends Drawable {
    private Drawable drawable;
    private int width;
    private int height;
    private float fillPercent;
    private ColorFilter bottomColorFilter;
    private ColorFilter topColorFilter;

    public FillDrawable(Drawable drawable, ColorFilter topColorFilter, ColorFilter bottomColorFilter) {
        this.drawable = drawable;
        this.topColorFilter = topColorFilter;
        this.bottomColorFilter = bottomColorFilter;
    }

    /**
     * Width and height are cached and the wrapped drawable takes the same bounds. draw clips from
     * (0,0), so it assumes the bounds start at the origin.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        width = bounds.width();
        height = bounds.height();
        drawable.setBounds(bounds);
        super.onBoundsChange(bounds);
    }

    private int fillHeight;

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Rounded to the nearest pixel: height 200 and fillPercent 0.625 give (int)(0.5 + 125) =
        // 125, so the second pass clips y 75 to 200.
        fillHeight = (int) (0.5f + height * fillPercent);
        canvas.save();
        //先画上面整个图
        canvas.clipRect(0, 0, width, height);
        // Both passes share one drawable, so the filter is set before each draw, and the bottom
        // pass must run last to cover the top one.
        drawable.setColorFilter(topColorFilter);
        drawable.draw(canvas);
        canvas.restore();
        canvas.save();
        //画下边进度
        canvas.clipRect(0, height - fillHeight, width, height);
        drawable.setColorFilter(bottomColorFilter);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void setAnimFillPercent(float fillPercent) {
        // An unchanged value skips invalidateSelf and so causes no redraw.
        if (this.fillPercent != fillPercent) {
            this.fillPercent = fillPercent;
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
