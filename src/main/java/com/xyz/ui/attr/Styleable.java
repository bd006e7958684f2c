package com.xyz.ui.attr;

import com.xyz.waterplant.R;

/**
 * Attribute sets of the app's own views, read by index.
 */
public class Styleable {
    /**
     * CustomSwitchItem: [0] title (string), [1] showArrow (boolean).
     */
    public static final int[] CustomSwitchItem = R.styleable.CustomSwitchItem;
}
