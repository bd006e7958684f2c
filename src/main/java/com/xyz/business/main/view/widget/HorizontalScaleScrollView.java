/*
 * A horizontal ruler of integer values from minScale to maxScale, with one tick every offsetX
 * pixels, that the user drags to pick a value. The first measure pass fixes the width and
 * baseScale, the value under the centre at scroll 0. Each draw turns the scroller's final x into
 * currentScale and reports it, and touch and applyScale scroll from that value. A finished drag
 * snaps to a whole tick and reports the settled value.
 */
package com.xyz.business.main.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 展示刻度 用户选择刻度尺
 */
public class HorizontalScaleScrollView extends ScaleRulerView {
    private boolean sizeApplied;

    public HorizontalScaleScrollView(Context context) {
        super(context);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        // Example: radius 100 and DEFAULT_SIZE 20 give textOffset 80 and lineLength 20;
        // rulerLength is the pixel span of all ticks.
        rulerLength = (maxScale - minScale) * offsetX;
        textOffset = radius - DEFAULT_SIZE;

        lineLength = (int) (textOffset * 0.25);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is capped at radius whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(radius, MeasureSpec.AT_MOST));
        if (!sizeApplied) {
            sizeApplied = true;
            viewWidth = getMeasuredWidth();
            // Integer division: width 1090 and offsetX 20 give 1090 / 20 / 2 = 27, so minScale +
            // 27 sits under the centre at scroll 0.
            lastScale = viewWidth / offsetX / 2 + minScale;
            baseScale = viewWidth / offsetX / 2 + minScale;
            // The value under the centre line until the first draw computes it (setCurScale reads it).
            currentScale = baseScale;
            viewWidth = (viewWidth / offsetX) * offsetX; //取整计算
            //重置宽度
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = viewWidth;
            // The width is cut down to a multiple of offsetX (1090 becomes 1080) and written back;
            // sizeApplied stops the measure pass this triggers from redoing the work.
            setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void drawHighlight(Canvas canvas) {
        int startX = scroller.getFinalX();
        // Scroller position converted to ticks, rounded to the nearest one. currentScale becomes the
        // value under the centre line.
        int offset = (int) Math.rint(startX / (double) offsetX);
        currentScale = baseScale + offset;
        if (scrollListener != null) {
            scrollListener.onScaleChanged(currentScale);
        }
        //中心绘画一条线
        canvas.drawLine(startX + viewWidth / 2, textOffset, startX + viewWidth / 2, textOffset - lineLength - radius, thickPaint);
    }

    @Override
    protected void drawRuler(Canvas canvas) {
        int weight = minScale;
        for (int i = 0; i <= maxScale - minScale; ++i) {
            if (i % unitsPerScreen == 0) {
                if (i == currentScale - minScale && (currentScale - minScale) % unitsPerScreen == 0) {
                    canvas.drawText(String.valueOf((int) (weight * scaleMinUnit)), (i * offsetX),
                            radius - DEFAULT_SIZE * 0.5f, largeTextPaint);
                } else {
                    canvas.drawText(String.valueOf((int) (weight * scaleMinUnit)), (i * offsetX),
                            radius - DEFAULT_SIZE * 0.5f, smallTextPaint);
                    canvas.drawLine(i * offsetX, textOffset, i * offsetX, 0, linePaint);
                }
                weight += unitsPerScreen;
            } else if (i != currentScale - minScale) {
                canvas.drawLine(i * offsetX, 0, i * offsetX, textOffset - textOffset * 0.3f, linePaint);
            }

        }
    }

    @Override
    public void applyScale(final int value) {
        // Out-of-range values are ignored. Posting lets pending layout and scrolling settle before
        // currentScale is read.
        if (value >= minScale && value <= maxScale) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: currentScale 60, value 65 and offsetX 20 give a scroll of 100 px.
                    int incX = value - currentScale;
                    int offsetTotalX = incX * offsetX;
                    smoothScrollBy(offsetTotalX, 0);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent intercepting so the drag stays here, and stops any running
                // scroll so the drag starts from the current position.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = currentX;
                return true;
            case MotionEvent.ACTION_MOVE:
                // totalX is positive when the finger moves left.
                int totalX = lastTouchX - currentX;
                // Refuses moves past either end: dragging right at or below minScale, or dragging
                // left at or above maxScale. lastScale holds the value seen at the previous move.
                boolean canScroll = (currentScale - lastScale < 0 ? !(currentScale <= minScale && totalX <= 0) :
                        !(currentScale - lastScale > 0 && currentScale >= maxScale && totalX >= 0));
                if (canScroll) {
                    smoothScrollBy(totalX, 0);
                    lastTouchX = currentX;
                    postInvalidate();
                    lastScale = currentScale;
                    return true;
                }
                // A refused move falls through to super.onTouchEvent.
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (currentScale < minScale) {
                    currentScale = minScale;
                }
                if (currentScale > maxScale) {
                    currentScale = maxScale;
                }
                // After clamping, the scroller's final x is set to the exact pixel of that tick:
                // currentScale 65, baseScale 27 and offsetX 20 give 760.
                int finalX = (currentScale - baseScale) * offsetX;
                scroller.setFinalX(finalX);
                postInvalidate();
                if (scrollListener != null) {
                    scrollListener.onScaleSettled(currentScale);
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
