package com.xyz.business.mine.view.viewholder;

import androidx.recyclerview.widget.RecyclerView;

public class MineBaseHolder extends RecyclerView.ViewHolder {

    /**
     * The only constructor subclasses inherit. It passes no item view to the parent.
     */
    protected MineBaseHolder() {
        super(null);
    }
}
