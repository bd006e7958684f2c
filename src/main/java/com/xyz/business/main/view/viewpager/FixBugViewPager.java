/*
 * A ViewPager that records the latest disallow-intercept request and, while that request is on,
 * dispatches each event with two or more pointers with it switched off, then switches it back on.
 */
package com.xyz.business.main.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixBugViewPager extends ViewPager {
    private boolean mDisallowIntercept = false;

    public FixBugViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixBugViewPager(Context context) {
        this(context, null);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Toggling through the override keeps mDisallowIntercept and the parents' state in step,
        // and restoring the request afterwards keeps single-pointer events with the child.
        if (1 < event.getPointerCount() && mDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
