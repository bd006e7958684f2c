/*
 * Gives the main screen's pager a fixed list of page views by passing them to HomePagerAdapter,
 * with null where the titles would go.
 */
package com.xyz.common.adapter;

import com.xyz.business.main.view.pager.BasePagerView;

import java.util.ArrayList;

/**
 * The main screen's pages, each a view that stays the same object for the adapter's life: a
 * HomePagerAdapter without titles.
 */
public class MainPagerAdapter extends HomePagerAdapter {

    public MainPagerAdapter(ArrayList<BasePagerView> pages) {
        super(pages, null);
    }
}
