package com.xyz.business.mine.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MineBaseHolder extends RecyclerView.ViewHolder {

    /**
     * The only constructor subclasses inherit. It passes the item view to the parent.
     */
    protected MineBaseHolder(View itemView) {
        super(itemView);
    }
}
