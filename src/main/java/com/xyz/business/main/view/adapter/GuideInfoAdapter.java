/*
 * Supplies a RecyclerView with a chosen number of identical rows, each inflated from the bx layout
 * and left unbound, so the row count is the only data it holds. setItemCount stores that number
 * and redraws the whole list. onCreateViewHolder and onBindViewHolder hand the work to the public
 * createItemViewHolder and bindItem.
 */
package com.xyz.business.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.waterplant.R;

public class GuideInfoAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Returned by getItemCount; it starts at zero, so the list is empty until setItemCount is
     * called.
     */
    private int itemCount;


    public GuideInfoAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(context);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bx, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemViewHolder is the only place holders are made, and it
        // always returns this adapter's ViewHolder.
        bindItem((ViewHolder) viewHolder, i);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
