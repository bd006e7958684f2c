/*
 * Shared binding step for the app's RecyclerView adapters: before a subclass binds its row, the
 * row's view loses the click handling that the previous item left on it.
 */
package com.xyz.business.app.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's RecyclerView adapters. Subclasses create their holders and count their
 * items; the binding here resets a recycled row before the subclass binds its own data on top.
 */
public abstract class BaseRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Clears the click listener a recycled row kept from the item it showed before, so that a
     * row a subclass leaves without a listener does not act for the wrong item. Subclasses call
     * this first and then set their own views and listener.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A subclass that overrides this without calling super keeps whatever listener the
        // recycled row had before.
        holder.itemView.setOnClickListener(null);
        // setOnClickListener(null) still marks the view clickable, which would swallow touches.
        holder.itemView.setClickable(false);
    }
}
