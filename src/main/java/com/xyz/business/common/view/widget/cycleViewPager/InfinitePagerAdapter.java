/*
 * Makes a pager loop: with two or more real items getCount reports Integer.MAX_VALUE pages, and
 * obtainView folds each page back onto a real item by remainder.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter that loops: with more than one item the pager can move on without end, and
 * every position shows the item at position modulo the real count.
 */
public abstract class InfinitePagerAdapter extends RecyclingPagerAdapter {

    /** The number of real items. */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? Integer.MAX_VALUE : real;
    }

    @Override
    protected View obtainView(int position, View recycledView, ViewGroup container) {
        // Example: with 3 real items, page 7 shows item 7 % 3 = 1.
        return getView(position % getRealCount(), recycledView, container);
    }
}
