/*
 * Places page views that already exist into RecyclerView rows, one page per position, instead of
 * inflating content per item. Each row is a holder wrapping a container, and binding moves the
 * page for that position into it. Because the same page objects are reused, setPage first empties
 * the container and detaches the page from wherever it sits, since a view can have only one
 * parent.
 */
package com.xyz.business.friendmoment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.waterplant.R;

import java.util.List;

/**
 * @description 承载分页视图的Adapter
 */
public class MomentsAdapter extends RecyclerView.Adapter {
    private List<BasePagerView> pages;
    private Context context;
    private LayoutInflater inflater;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MomentsPageHolder) holder, position);
    }

    public class MomentsPageHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        /**
         * The page last put into this holder; null leaves the container empty.
         */
        private BasePagerView page;

        public MomentsPageHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.e1);
        }

        public void setPage(BasePagerView page) {
            this.page = page;
            // Clearing first drops whatever page this recycled holder showed before, so a
            // container never holds two pages.
            container.removeAllViews();
            if (page != null) {
                // A page still held by another holder's container is taken out of it first.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
            }
        }
    }

    public MomentsAdapter(Context context, List<BasePagerView> pages) {
        this.context = context;
        this.pages = pages;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    public MomentsPageHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new MomentsPageHolder(inflater.inflate(R.layout.dk, parent, false));
    }

    public void bindHolder(@NonNull MomentsPageHolder holder, int position) {
        holder.setPage(pages.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as no pages.
        return pages == null ? 0 : pages.size();
    }

}
