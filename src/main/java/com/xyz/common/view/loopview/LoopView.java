/*
 * Draws a looping list of strings as a wheel and turns vertical drags into a selected index. The
 * state is a settled index plus a drag offset in pixels. onDraw combines the two into a fractional
 * position and draws rows around it, and a release rounds that position to the new index. Every
 * index passes through wrap, which is why the list loops.
 */
package com.xyz.common.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker whose items loop round (after the last comes the first). Five rows show, the
 * middle one between two lines being the selected item. Dragging turns the wheel; on release it
 * settles on the item nearest the middle, and a tap on a row above or below the middle turns to
 * that row. The listener hears the item it settles on; {@link #setCurrentPosition(int)} selects
 * without telling it.
 */
public class LoopView extends View {

    /**
     * Sets both the measured height (five rows) and how far onDraw reaches on each side of the
     * middle.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_SELECTED = 0xFF222222;
    private static final int COLOR_OTHER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels (40dp), used to convert drag pixels into item steps.
     */
    private final float itemHeight;
    /**
     * A total movement smaller than this between down and up counts as a tap, not a drag.
     */
    private final int touchSlop;

    /**
     * A private copy made in setItems, so later changes to the caller's list do not reach the
     * wheel.
     */
    private List<String> items = new ArrayList<>();
    /**
     * The settled index, always inside items when items is non-empty, and 0 for an empty list.
     */
    private int selected;
    private LoopItemListener listener;

    /** Distance the finger has moved the wheel since it went down; 0 when settled. */
    private float dragOffset;
    /**
     * downY separates taps from drags; lastY gives each move's increment.
     */
    private float downY;
    private float lastY;
    private boolean scrolling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(density);
        itemHeight = 40 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        // Keeps selected inside the new list. An index still in range is kept, even if it now
        // names a different string.
        if (selected >= this.items.size()) {
            selected = 0;
        }
        invalidate();
    }

    public void setListener(LoopItemListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the item at this index; an index outside the items is ignored.
     */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selected = position;
        // Drops any half-finished drag offset, so the chosen item sits exactly in the middle.
        dragOffset = 0;
        invalidate();
    }

    /**
     * True while a finger is turning the wheel, so that a confirm does not take a half-turned
     * value.
     */
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The width comes from the parent's spec. The wanted height is five rows, which
        // resolveSize may shrink or replace under the parent's limits.
        setMeasuredDimension(width, resolveSize((int) (itemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // The wheel's position in items: the item under the middle line, fractional while dragged.
        float position = selected - dragOffset / itemHeight;
        // Example: selected 3 and dragOffset +60 with itemHeight 40 give position 1.5. Then first
        // = 1 - 2 - 1 = -2, and rows -2 to 5 are drawn, a margin past the visible rows at each end
        // so partly scrolled rows fill the edges.
        int first = (int) Math.floor(position) - VISIBLE_ROWS / 2 - 1;
        for (int k = first; k <= first + VISIBLE_ROWS + 2; k++) {
            // Row k sits (k - position) rows from the middle. A positive dragOffset (finger moved
            // down) lowers position, so the rows move down with the finger.
            float rowCenter = centerY + (k - position) * itemHeight;
            // Only a row within half a row of the middle gets the selected colour; exactly
            // halfway, neither neighbour gets it.
            textPaint.setColor(Math.abs(k - position) < 0.5f ? COLOR_SELECTED : COLOR_OTHER);
            // Centres the text vertically: ascent is negative, so subtracting half of descent +
            // ascent moves the baseline below the row centre.
            float baseline = rowCenter - (textPaint.descent() + textPaint.ascent()) / 2;
            // Negative or too-large k maps back onto the list here, which makes the wheel loop.
            canvas.drawText(items.get(wrap(k)), cx, baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, returning false lets touches pass to the parent.
        if (items.isEmpty()) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                scrolling = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only pixels build up here; onDraw divides them by itemHeight, and the index
                // changes only on release.
                dragOffset += y - lastY;
                lastY = y;
                invalidate();
                return true;
            // CANCEL is handled like UP, so an interrupted gesture still settles and notifies.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                // Only the total distance from down to up is checked, so a drag that comes back to
                // its start counts as a tap, and its dragOffset is ignored. Example: height 200,
                // itemHeight 40, tap at y 170 gives (170 - 100) / 40 = 1.75, rounded to 2, so the
                // item two rows below is chosen.
                if (Math.abs(y - downY) < touchSlop) {
                    // A tap: turn to the row tapped.
                    target = selected + Math.round((y - getHeight() / 2f) / itemHeight);
                    // Reports the tap as a click for click listeners and accessibility.
                    performClick();
                } else {
                    // Example: selected 3, dragOffset -100 and itemHeight 40 give 3 + 2.5 = 5.5,
                    // which rounds to 6; wrap then brings it back into range.
                    target = Math.round(selected - dragOffset / itemHeight);
                }
                selected = wrap(target);
                dragOffset = 0;
                scrolling = false;
                invalidate();
                // Fires on every release, even when selected did not change.
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int wrap(int index) {
        int count = items.size();
        // Java's % keeps the sign of the left operand, so adding count makes the result
        // non-negative: with 5 items, wrap(-1) = ((-1 % 5) + 5) % 5 = 4. It is only reached with
        // items non-empty, since count 0 would divide by zero.
        return ((index % count) + count) % count;
    }
}
