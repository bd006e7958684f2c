/*
 * Keeps the title rectangles and the pager's page plus fraction, and each draw interpolates a
 * rounded rectangle between the current title's span and the next one's. Spans come from left and
 * width, which depend on the mode, and colours cycle through the colour array by page index.
 * Nothing is drawn until rectangles and at least one colour are set.
 */
package com.xyz.common.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line along the bottom under the selected title. While the pager moves between two
 * pages the line's left end follows the start interpolator and its right end the end
 * interpolator, and its colour passes from the one page's colour to the next one's.
 * {@link #MODE_EXACTLY} gives the line a fixed width centred under the title; any other mode
 * makes it as wide as the title.
 */
public class LineIndicator extends View implements Indicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();
    /**
     * Replaced by the list that onPositionsProvided passes, not copied, and empty until the first
     * layout.
     */
    private List<Rect> titles = new ArrayList<>();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = new int[0];
    private int position;
    private float positionOffset;

    public LineIndicator(Context context) {
        super(context);
        // The line height defaults to 3dp. Width and radius default to 0, so MODE_EXACTLY draws
        // nothing visible until setLineWidth is called.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator interpolator) {
        // Null falls back to linear, so onDraw never needs a null check.
        startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setColors(int... colors) {
        // The array is kept as given; an empty one stops all drawing.
        this.colors = colors == null ? new int[0] : colors;
        invalidate();
    }

    @Override
    public void onPositionsProvided(List<Rect> titleBounds) {
        titles = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty() || colors.length == 0) {
            return;
        }
        // Clamps the page into the titles, so a pager with more pages than titles keeps the line
        // under the last title.
        int current = Math.min(Math.max(position, 0), titles.size() - 1);
        // On the last title, next equals current, so the line stays still whatever the offset.
        int next = Math.min(current + 1, titles.size() - 1);
        Rect from = titles.get(current);
        Rect to = titles.get(next);
        float fromLeft = left(from);
        float toLeft = left(to);
        float fromRight = fromLeft + width(from);
        float toRight = toLeft + width(to);
        // Example with linear interpolators: from 0..100 to 120..260 at offset 0.5 gives left 0 +
        // 120 * 0.5 = 60 and right 100 + 160 * 0.5 = 180. Unequal interpolators move the two ends
        // at different speeds, which stretches the line mid-swipe.
        line.left = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(positionOffset);
        line.right = fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(positionOffset);
        // The line rests on the view's bottom edge, and lineHeight is its thickness upward.
        line.bottom = getHeight();
        line.top = line.bottom - lineHeight;
        // Colours repeat by page index: with 2 colours, page 3 uses colors[1].
        int fromColor = colors[current % colors.length];
        int toColor = colors[next % colors.length];
        // The colour blends by the raw offset, not by either interpolator.
        paint.setColor((Integer) argb.evaluate(positionOffset, fromColor, toColor));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(Rect title) {
        // A title at 100..200 with lineWidth 40 has centre 150, so the line starts at 130.
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float width(Rect title) {
        return mode == MODE_EXACTLY ? lineWidth : title.width();
    }
}
