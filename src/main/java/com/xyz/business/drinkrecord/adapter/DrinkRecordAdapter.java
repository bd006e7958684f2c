/*
 * Shows week records in a RecyclerView, with one DrinkRecordHolder row per record. The list and
 * the goal start from the constructor, where goal is 0, and updateData replaces both together and
 * redraws every row. Each bind hands the holder the shared context, the current goal and the whole
 * list, and the holder picks its own entry by position.
 */
package com.xyz.business.drinkrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.drinkrecord.bean.DrinkRecordBean;
import com.xyz.business.drinkrecord.holder.DrinkRecordHolder;

import java.util.List;

public class DrinkRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DrinkRecordBean.WeekRecordBean> weekRecords;
    /**
     * Maximum of each row's progress bar. It stays 0 until updateData supplies a goal.
     */
    private int goal = 0;

    public DrinkRecordAdapter(Context context, List<DrinkRecordBean.WeekRecordBean> weekRecords) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.weekRecords = weekRecords;
    }

    public void updateData(int goal, List<DrinkRecordBean.WeekRecordBean> weekRecords) {
        this.goal = goal;
        this.weekRecords = weekRecords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DrinkRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return DrinkRecordHolder.inflate(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail because onCreateViewHolder only ever creates DrinkRecordHolder
        // instances.
        DrinkRecordHolder drinkRecordHolder = (DrinkRecordHolder) holder;
        drinkRecordHolder.bind(context, goal, weekRecords, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bind, which indexes the list, is never called before
        // data arrives.
        return (weekRecords != null) ? weekRecords.size() : 0;
    }

}
