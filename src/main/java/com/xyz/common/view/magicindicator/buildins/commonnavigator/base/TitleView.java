/*
 * On each page selection Navigator calls one of these on every title, with its index and the title
 * count.
 */
package com.xyz.common.view.magicindicator.buildins.commonnavigator.base;

/**
 * A tab title of a {@link com.xyz.common.view.magicindicator.buildins.commonnavigator.Navigator}
 * (a View): told when its page becomes the selected one and when it stops being it.
 */
public interface TitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
