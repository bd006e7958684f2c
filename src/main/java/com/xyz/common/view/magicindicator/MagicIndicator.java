/*
 * A frame that hosts at most one Navigator as its child and forwards page events to it. Swapping
 * navigators first removes every child. With no navigator set, forwarded events are dropped.
 */
package com.xyz.common.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.common.view.magicindicator.buildins.commonnavigator.Navigator;

/**
 * Holds a tab {@link Navigator} and passes the pager's moves on to it; {@link IndicatorHelper}
 * ties it to a ViewPager.
 */
public class MagicIndicator extends FrameLayout {

    /**
     * The only child when non-null; null leaves the frame empty.
     */
    private Navigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(Navigator navigator) {
        // Passing the same instance again is ignored, so repeated calls do not remove and re-add
        // the view.
        if (this.navigator == navigator) {
            return;
        }
        // Clears every child, including any added from outside, before the new navigator goes in.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            // Fills the frame, so the navigator's scroller gets the whole width.
            addView(navigator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The pager settled on this page.
     */
    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * The pager is moving from this page towards the next one.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }
}
