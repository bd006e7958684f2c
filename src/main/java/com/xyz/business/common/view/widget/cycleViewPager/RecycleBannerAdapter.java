/*
 * Supplies banner pages to the infinite pager from a plain list. It inflates one fixed layout per
 * page and reuses any view the recycler hands back. Page content is not bound here: each time a
 * page view is produced, the OnItemClickListener is called with that view and its position.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecycleBannerAdapter extends InfinitePagerAdapter {
    private int layoutResId;
    private List items;
    private Context context;
    private InitRecycleViewpager.OnItemClickListener itemClickListener;

    public RecycleBannerAdapter(Context context, List items, int layoutResId, InitRecycleViewpager.OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getRealCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A recycled view always carries the ViewHolder set in the else branch, so the cast holds.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.view = convertView;
            convertView.setTag(holder);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.view, position);
        }

        return convertView;
    }

    class ViewHolder {
        View view;
    }
}
