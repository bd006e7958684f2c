/*
 * A view that holds one boolean and draws it. Every change made by the user goes through
 * performClick, which View's own tap handling calls. The default size is 44 by 26 dp, and the
 * drawing scales to whatever size the view gets.
 */
package com.xyz.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb: green with the thumb on the right
 * when on, grey with the thumb on the left when off. A click flips it and tells the listener;
 * {@link #setChecked(boolean)} sets the state without telling it, so adapters and pages can show
 * a stored state before or after attaching a listener.
 */
public class SwitchButton extends View {

    /**
     * Hears the switch being flipped by the user.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = 0xFF34C759;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    /**
     * One paint serves both track and thumb, with its colour reset before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes View's touch handling turn a tap into performClick.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        // Setting the same value again skips the redraw, and the listener is never called from
        // here.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick, so an OnClickListener already sees the new
        // value.
        checked = !checked;
        invalidate();
        boolean handled = super.performClick();
        // The listener hears the new state after any click listener has run.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize respects an exact or at-most size from the parent and otherwise uses 44 by
        // 26 dp.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height gives the track semicircular ends and sets the thumb centre's distance
        // from either end.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // Example: a height of 26 px gives radius 13 and a thumb radius of 13 - 2.6 = 10.4, which
        // leaves a 2.6 px rim of track colour.
        float inset = h * 0.1f;
        float cx = checked ? w - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
