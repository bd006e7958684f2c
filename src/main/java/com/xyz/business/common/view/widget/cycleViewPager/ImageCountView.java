/*
 * Dot indicator that adds no dots of its own: the dots are whatever children the layout holds, and
 * setSelectOrder marks one as selected and fades the rest.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The banner's dots, one child view per page: the page's dot is selected and opaque, the others
 * half transparent.
 */
public class ImageCountView extends LinearLayout {

    public ImageCountView(Context context) {
        super(context);
    }

    public ImageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Selects the dot of the page (taken modulo the number of dots). */
    public void setSelectOrder(int order) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Example: with 3 dots, order 4 selects dot 1, so a page index past the last dot wraps
            // round. With no children the loop never runs, so the modulo never divides by zero.
            boolean selected = i == order % count;
            getChildAt(i).setSelected(selected);
            getChildAt(i).setAlpha(selected ? 1f : 0.5f);
        }
    }
}
