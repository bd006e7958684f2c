/*
 * Static glue that registers one anonymous page listener on the pager. Each pager event goes first
 * to the indicator, then to the optional extra listener. Scroll-state changes skip the indicator,
 * since MagicIndicator has no method for them.
 */
package com.xyz.common.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Ties a {@link MagicIndicator} to a ViewPager, so the tabs follow swipes and page changes.
 */
public class IndicatorHelper {

    private IndicatorHelper() {
    }

    /**
     * The pager's moves go to the indicator and then to the listener (which may be null).
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager,
                            final ViewPager.OnPageChangeListener listener) {
        // addOnPageChangeListener adds to the pager's list, so each bind call registers one more
        // listener and never replaces an earlier one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pixel offset is dropped; the indicator works only from the fractional
                // offset.
                indicator.onPageScrolled(position, positionOffset);
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
