/*
 * A RelativeLayout that offers every touch event to an optional listener before normal dispatch; a
 * listener returning true consumes the event, so no child sees it.
 */
package com.xyz.business.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomDispatchEventRelativeLayout extends RelativeLayout {
    private CustomDispatchTouchListener dispatchTouchListener;

    public CustomDispatchEventRelativeLayout(Context context) {
        super(context);
    }

    public CustomDispatchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDispatchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener, or a false result, the event dispatches as usual; the ||
        // short-circuits, so the superclass is skipped once the listener handles it.
        return (dispatchTouchListener != null && this.dispatchTouchListener.handleTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    public void setCustomDispatchTouchEventListener(CustomDispatchTouchListener listener) {
        this.dispatchTouchListener = listener;
    }

    public interface CustomDispatchTouchListener {
        boolean handleTouchEvent(MotionEvent event);
    }
}
