/*
 * The abstract source that Navigator.setAdapter asks for a count, then one title per index, then
 * one indicator, which may be null.
 */
package com.xyz.common.view.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

/**
 * Supplies a navigator's tabs: how many, a title view for each, and the indicator under them.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract TitleView getTitleView(Context context, int index);

    public abstract Indicator getIndicator(Context context);
}
