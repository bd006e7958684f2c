/*
 * Adds view reuse to a PagerAdapter. Pages removed by destroyItem are parked in a ViewRecycler
 * keyed by position and view type, and instantiateItem offers one back to getView as the recycled
 * view. The page View itself is the key object, which is why isViewFromObject compares by
 * identity.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // Called from the constructor, so a subclass override of getViewTypeCount runs before the
        // subclass's own fields are assigned and must not depend on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Reclaims first, so views still marked active are moved to scrap and trimmed before the
        // pager asks for pages again.
        recycler.reclaimViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        // A type equal to AdapterView.ITEM_VIEW_TYPE_IGNORE (-1) never uses scrap, so getView gets
        // null and must inflate.
        View scrap = viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE ? recycler.getScrapView(position, viewType) : null;

        View item = obtainView(position, scrap, container);
        container.addView(item);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    protected View obtainView(int position, View recycledView, ViewGroup container) {
        return getView(position, recycledView, container);
    }

    public abstract View getView(int position, View recycledView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }


}
