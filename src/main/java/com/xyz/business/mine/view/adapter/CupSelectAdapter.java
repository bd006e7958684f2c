/*
 * RecyclerView adapter that lists cups. Each row shows the cup's name, its capacity placed into a
 * format string, and an icon picked by its status. Taps go to an optional OnCupClickListener with
 * the bound position: a tap on the row calls onItemClick, and a tap on the capacity text calls
 * onCapacityClick. The adapter keeps the list it is given rather than its own copy.
 */
package com.xyz.business.mine.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.main.bean.CupBean;
import com.xyz.business.utils.ResUtils;
import com.xyz.waterplant.R;

import java.util.List;

public class CupSelectAdapter extends RecyclerView.Adapter<CupSelectAdapter.ViewHolder> {

    private List<CupBean> cups;
    private LayoutInflater inflater;
    private OnCupClickListener listener;

    /**
     * The listener may be null. Row and capacity taps then do nothing.
     */
    public CupSelectAdapter(Context context, List<CupBean> cups, OnCupClickListener listener) {
        this.cups = cups;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ca, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CupBean cup = cups.get(position);
        holder.nameText.setText(cup.getName());
        // The R.string.h5 text needs a format placeholder that accepts the value getCapacity
        // returns, or String.format throws.
        holder.capacityText.setText(String.format(ResUtils.getString(R.string.h5), cup.getCapacity()));

        // Status "1" gets one icon, and any other value, null included, gets the other.
        // TextUtils.equals handles a null status without throwing.
        if (TextUtils.equals("1", cup.getStatus())) {
            holder.iconView.setImageResource(R.drawable.ha);
        } else {
            holder.iconView.setImageResource(R.drawable.hf);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // The capacity text has its own listener, so a tap on it calls onCapacityClick instead of
        // the row's onItemClick.
        holder.capacityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCapacityClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return cups != null ? cups.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView iconView;
        private TextView nameText;
        private TextView capacityText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.kl);
            iconView = (ImageView) itemView.findViewById(R.id.g_);
            nameText = (TextView) itemView.findViewById(R.id.o0);
            capacityText = (TextView) itemView.findViewById(R.id.o1);
        }
    }

    public interface OnCupClickListener {

        public void onItemClick(int position);

        public void onCapacityClick(int position);
    }
}
