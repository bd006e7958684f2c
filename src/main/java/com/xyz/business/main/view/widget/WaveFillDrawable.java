/*
 * Wraps another drawable and draws it twice on each draw. The first pass fills the full bounds
 * using tintFilter. The second pass is clipped to a wave-edged region that rises from the bottom
 * to fillPercent of the height and uses overlayFilter. A ValueAnimator, restarted on every bounds
 * change, slides waveOffset across the width and calls invalidateSelf, which makes the wave edge
 * scroll sideways. setFillPercent redraws at once, setAnimFillPercent redraws only when the value
 * changes, and setFillPercentSilently waits for the next draw.
 */
package com.xyz.business.main.view.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.xyz.business.utils.DensityUtils;

public class WaveFillDrawable extends Drawable {
    private final Drawable contentDrawable;
    private ColorFilter overlayFilter;
    private ColorFilter tintFilter;
    private float fillPercent;
    private int viewWidth;
    private int viewHeight;
    /**
     * Each Bezier control point sits this far from the baseline. A quadratic curve peaks halfway
     * toward its control point, so the visible crest is about half of this value.
     */
    private int waveAmplitude = DensityUtils.dp2px(5);
    private int waveBaseY = 0;
    private int fillHeight;
    private float waveOffset = 0;
    private ValueAnimator animator;

    public WaveFillDrawable(Drawable drawable) {
        contentDrawable = drawable;
    }

    public WaveFillDrawable setFillColor(@ColorInt int tintColor) {
        // This is a shorthand for setTint using MULTIPLY. Like the other tint setter, it returns
        // this so calls can be chained.
        return setTint(tintColor, PorterDuff.Mode.MULTIPLY);
    }

    public WaveFillDrawable setTint(@ColorInt int tintColor, PorterDuff.Mode tintMode) {
        tintFilter = new PorterDuffColorFilter(tintColor, tintMode);
        return this;
    }

    public WaveFillDrawable setOverlayTint(@ColorInt int overlayColor, PorterDuff.Mode tintMode) {
        overlayFilter = new PorterDuffColorFilter(overlayColor, tintMode);
        return this;
    }

    public void setFillPercent(@FloatRange(from = 0, to = 1) float fillPercent) {
        this.fillPercent = fillPercent;
        invalidateSelf();
    }

    /**
     * No invalidation happens here, so the new level appears on the next draw, for example the
     * next animation frame.
     */
    public void setFillPercentSilently(@FloatRange(from = 0, to = 1) float fillPercent) {
        this.fillPercent = fillPercent;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The width and height are stored for draw and createWavePath, and the wrapped drawable is
        // given the same bounds.
        viewWidth = bounds.width();
        viewHeight = bounds.height();
        contentDrawable.setBounds(bounds);
        super.onBoundsChange(bounds);
        // Each bounds change replaces the endless animator with one over the new width. waveOffset
        // moves 0 to width once per second.
        startAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        // The result is rounded to the nearest pixel. With a height of 200 and fillPercent 0.333,
        // the result is (int)(66.6 + 0.5) = 67.
        fillHeight = (int) (viewHeight * fillPercent + 0.5f);

        //draw background
        canvas.save();
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        // Both passes share one drawable, and its filter persists between calls. Each pass
        // therefore sets its own filter before drawing.
        contentDrawable.setColorFilter(tintFilter);
        contentDrawable.draw(canvas);
        canvas.restore();

        //draw overlay
        canvas.save();
        // The overlay filter applies only inside the wave path, which covers the filled part from
        // the wave edge down to the bottom.
        canvas.clipPath(createWavePath());
        contentDrawable.setColorFilter(overlayFilter);
        contentDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size comes from the wrapped drawable, so this wrapper measures the same as
        // its content.
        return contentDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return contentDrawable.getIntrinsicHeight();
    }

    public void setAnimFillPercent(float fillPercent) {
        // Uses an exact float comparison, so setting the same level again does not trigger a
        // redraw.
        if (this.fillPercent != fillPercent) {
            this.fillPercent = fillPercent;
            invalidateSelf();
        }
    }

    private void startAnimation() {
        // The previous animator is cancelled before being replaced, so only one endless animation
        // updates waveOffset at a time.
        if (animator != null) {
            animator.cancel();
        }
        // The wave repeats every two half-width segments, which is one full width. Sliding 0 to
        // viewWidth therefore ends on the same shape it started with, and the restart is seamless.
        animator = ValueAnimator.ofFloat(0, viewWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveOffset = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

    }

    private Path createWavePath() {
        // The baseline is measured from the top. With a height of 200 and fillHeight 67, waveBaseY
        // is 133.
        waveBaseY = viewHeight - fillHeight;
        int halfWidth = viewWidth / 2;

        Path path = new Path();
        // The curve starts three half-widths left of the view, and five segments follow for i =
        // -3..1. With width 400 they run from -600 to 400 + waveOffset, so the visible span stays
        // covered as the offset grows to 400.
        path.moveTo(-halfWidth * 3, waveBaseY);
        for (int i = -3; i < 2; i++) {
            int segmentX = i * halfWidth;
            path.quadTo(
                    segmentX + halfWidth / 2 + waveOffset,
                    computeWaveY(i),
                    segmentX + halfWidth + waveOffset, waveBaseY
            );
        }
        // Running down to the bottom corners and closing the path makes the clip cover everything
        // below the wave edge.
        path.lineTo(viewWidth, viewHeight);
        path.lineTo(0, viewHeight);
        path.close();
        return path;
    }

    /**
     *  贝塞尔控制点的 Y 坐标，奇偶交替落在基线上下
     */
    private int computeWaveY(int count) {
        // Java's % gives -1 for -3 and -1, and those still take the else branch. Control points
        // therefore alternate below (i = -2, 0) and above (i = -3, -1, 1) the baseline.
        if (count % 2 == 0) {
            return waveBaseY + waveAmplitude;
        } else {
            return waveBaseY - waveAmplitude;
        }
    }
}
