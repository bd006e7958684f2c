/*
 * A PagerAdapter over a fixed list of prebuilt page views. instantiateItem attaches the view
 * itself and returns it as the key, destroyItem detaches it, and isViewFromObject compares by
 * identity. Views are therefore kept and reattached rather than recreated. The lists are held as
 * given, so a change to them takes effect only after notifyDataSetChanged.
 */
package com.xyz.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.xyz.business.main.view.pager.BasePagerView;

import java.util.List;

/**
 * Pages of a ViewPager that are ready-made views: page i is pages[i], titled titles[i] (titles may
 * be null when the pager shows no titles).
 */
public class HomePagerAdapter extends PagerAdapter {

    private final List<BasePagerView> pages;
    private final List<String> titles;

    public HomePagerAdapter(List<BasePagerView> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null page list counts as no pages.
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePagerView page = pages.get(position);
        // A page still attached to another parent is detached first, since addView throws for a
        // view that already has a parent.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list, or fewer titles than pages, gives null for the positions that have no
        // title.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
