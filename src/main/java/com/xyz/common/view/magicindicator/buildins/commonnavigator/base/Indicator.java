package com.xyz.common.view.magicindicator.buildins.commonnavigator.base;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected tab of a
 * {@link com.xyz.common.view.magicindicator.buildins.commonnavigator.Navigator} (a View laid over
 * the titles).
 */
public interface Indicator {
    /**
     * Where each title lies, in the indicator's own coordinates; given again after every layout.
     */
    void onPositionsProvided(List<Rect> titleBounds);

    /**
     * The pager is at this page, moved on towards the next one by this fraction (0 when settled).
     */
    void onPageScrolled(int position, float positionOffset);
}
