/*
 * A pager that drops its queued one-step page advance when a finger goes down. If needReAutoScroll
 * is set, it queues a single advance three seconds after the finger lifts or the gesture is
 * cancelled. The advance is one Runnable posted on the view, so removeCallbacks in stopAutoScroll
 * and on detach drops every pending copy of it.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The looping banner's pager. A touch stops a pending automatic page change; with
 * needReAutoScroll the change is queued again when the finger leaves.
 */
public class InfiniteViewPager extends ViewPager {
    private static final long AUTO_SCROLL_DELAY = 3000;

    private boolean needReAutoScroll;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one item or none the pager does not loop, so no advance is made.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedReAutoScroll(boolean needReAutoScroll) {
        this.needReAutoScroll = needReAutoScroll;
    }

    /** Drops the pending automatic page change. */
    public void stopAutoScroll() {
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && needReAutoScroll) {
            // nextPage does not post itself again, so each lift yields at most one page change.
            postDelayed(nextPage, AUTO_SCROLL_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
