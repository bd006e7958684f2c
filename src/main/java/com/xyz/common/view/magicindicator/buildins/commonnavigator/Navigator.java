/*
 * The layout is scrollView, then content, then titleContainer with the indicator on top, so the
 * indicator overlays the titles and scrolls with them. setAdapter builds the titles and the
 * indicator. onLayout then hands the indicator the title rectangles and scrolls again.
 * onPageSelected restyles the titles, moves the indicator and scrolls, while onPageScrolled only
 * moves the indicator. The selected index survives adapter changes, clamped to the new count.
 */
package com.xyz.common.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.Indicator;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from a {@link NavigatorAdapter}, with the adapter's indicator laid over
 * them, in a horizontal scroller. When a page is selected, its title is told so and the row
 * scrolls to put that title at the scroll pivot (0 = left edge, 1 = right edge).
 */
public class Navigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout content;
    private NavigatorAdapter adapter;
    private Indicator indicator;
    /**
     * 0.5 centres the selected title in the visible width.
     */
    private float scrollPivotX = 0.5f;
    /**
     * The last page passed to onPageSelected; it may lie outside the titles, which
     * scrollToSelected checks.
     */
    private int selected;

    public Navigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches content to at least the scroller's width when the titles are
        // narrower, and the indicator spans that width too.
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT keeps the titles at their natural widths, side by side from the left.
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * Builds the titles and the indicator from the adapter.
     */
    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        // The old titles and indicator go first, so a new adapter never mixes with views of the
        // previous one.
        titleContainer.removeAllViews();
        if (indicator != null) {
            // Indicators and titles are cast to View, so an adapter must return View subclasses or
            // a ClassCastException follows.
            content.removeView((View) indicator);
            indicator = null;
        }
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        for (int i = 0; i < adapter.getCount(); i++) {
            TitleView title = adapter.getTitleView(context, i);
            titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added after the titles, so the frame draws it above them.
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Restores the previous selection, clamped to the new count: selected 5 with 3 titles
        // gives min(5, 2) = 2, and 0 titles give 0.
        onPageSelected(Math.min(selected, Math.max(adapter.getCount() - 1, 0)));
    }

    /**
     * The pager settled on this page.
     */
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // Stored even when it lies outside the titles; then no title is marked selected and
        // scrolling does nothing.
        selected = position;
        int count = titleContainer.getChildCount();
        // Every title is told its state on each call, so afterwards at most one is selected.
        for (int i = 0; i < count; i++) {
            TitleView title = (TitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            // A settled page is an offset of 0, which puts the indicator wholly under this title.
            indicator.onPageScrolled(position, 0f);
        }
        // Before the first layout every width is 0 and this scrolls to 0; onLayout repeats it once
        // the sizes are known.
        scrollToSelected();
    }

    /**
     * The pager is moving from this page towards the next one.
     */
    public void onPageScrolled(int position, float positionOffset) {
        // Titles keep their styles during a swipe; only the indicator follows the fraction.
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        // These rectangles are in titleContainer coordinates, which match the indicator's because
        // both start at content's top-left corner.
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionsProvided(bounds);
        // This scroll uses the real widths that the scroll in setAdapter lacked.
        scrollToSelected();
    }

    private void scrollToSelected() {
        if (selected < 0 || selected >= titleContainer.getChildCount()) {
            return;
        }
        View title = titleContainer.getChildAt(selected);
        // Example: title left 300, width 100, scroller width 400 and pivot 0.5 give 300 + 50 - 200
        // = 150, which puts the title's centre in the middle of the view.
        int target = (int) (title.getLeft() + title.getWidth() / 2f - scrollView.getWidth() * scrollPivotX);
        // Negative targets are clamped to 0; HorizontalScrollView's scrollTo limits the right end
        // to the content width.
        scrollView.scrollTo(Math.max(target, 0), 0);
    }
}
