/*
 * Holds detached page views for reuse, with one SparseArray per view type, each keyed by the page
 * position the view last showed. setViewTypeCount must run first because it creates the heaps that
 * every other method reads. addScrapView parks a view and getScrapView takes one back, preferring
 * the exact position. reclaimViews moves active views into scrap and then trims each heap to the
 * number of active views.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

public class ViewRecycler {
    private int viewTypeCount;
    /**
     * The index is the view type. With a single type, the only heap is also defaultScrap.
     */
    @SuppressWarnings("unchecked")
    private SparseArray<View>[] scrapHeaps;
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private SparseArray<View> defaultScrap;

    public void setViewTypeCount(int typeCount) {
        if (typeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapHeaps = new SparseArray[typeCount];
        for (int i = 0; i < typeCount; ++i) {
            scrapHeaps[i] = new SparseArray<View>();
        }

        viewTypeCount = typeCount;
        defaultScrap = scrapHeaps[0];
        this.scrapHeaps = scrapHeaps;
    }

    View getScrapView(int position, int type) {
        // With one type, the requested type is ignored and the default heap is used. With several
        // types, an out-of-range type returns null, so the caller inflates a fresh view.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrap, position);
        } else if (type >= 0 && type < scrapHeaps.length) {
            return retrieveFromScrap(scrapHeaps[type], position);
        }
        return null;
    }

    void addScrapView(View scrap, int position, int type) {
        if (viewTypeCount == 1) {
            // put replaces any view already stored for this position, dropping that view from the
            // heap.
            defaultScrap.put(position, scrap);
        } else {
            scrapHeaps[type].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= 14) {
           scrap.setAccessibilityDelegate(null);
        }
    }

    void reclaimViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final int count = activeViews.length;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultScrap;
        // Each non-null active slot is cleared and marked ITEM_VIEW_TYPE_IGNORE before its view is
        // filed, so a second call finds nothing to move. The slot index becomes the scrap key.
        for (int i = count - 1; i >= 0; --i) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = AdapterView.ITEM_VIEW_TYPE_IGNORE;

                // Negative types such as ITEM_VIEW_TYPE_IGNORE are dropped rather than scrapped.
                if (!isValidViewType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {
                    scrapViews = scrapHeaps[whichScrap];
                }
                scrapViews.put(i, victim);
                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        trimScrapViews();
    }

    private void trimScrapViews() {
        final int activeViewCount = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrapHeaps = this.scrapHeaps;

        for (int i = 0; i < typeCount; ++i) {
            SparseArray<View> scrapViews = scrapHeaps[i];

            final int scrapCount = scrapViews.size();
            // Example: a heap with 3 views and 2 active views gives extras 1, so one view is
            // removed. Keys are sorted ascending, so j walks down from the largest key. When
            // extras is zero or negative, nothing is removed.
            final int extras = scrapCount - activeViewCount;
            int j = scrapCount - 1;

            for (int k = 0; k < extras; ++k) {
                scrapViews.remove(scrapViews.keyAt(j--));
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // Example: with keys 2 and 5 stored, a request for 5 returns that view. A request for
            // 3 falls through and takes the view under key 5, the last entry.
            for (int i = 0; i < size; ++i) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // no view for this position, reuse the last scrap view
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

}
