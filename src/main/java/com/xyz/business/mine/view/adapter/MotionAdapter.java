/*
 * Adapter for a list of GuideMotionBean rows. Each row is titled with its two names and shows one
 * icon for selected and another for unselected. A tap on an unselected row reports its position
 * through OnMotionClickListener. A tap on the selected row, or any tap when no listener is set,
 * does nothing. The adapter never changes selection itself, so the listener's owner must update
 * the beans and call setMotions or notify the adapter before the icons change.
 */
package com.xyz.business.mine.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.main.bean.GuideMotionBean;
import com.xyz.waterplant.R;

import java.util.List;

public class MotionAdapter extends RecyclerView.Adapter<MotionAdapter.ViewHolder> {

    private Context context;
    private List<GuideMotionBean> motions;
    private LayoutInflater inflater;
    private OnMotionClickListener listener;

    /**
     * No listener is set here. Taps are ignored until setOnMotionClickListener is called.
     */
    public MotionAdapter(Context context, List<GuideMotionBean> data) {
        this.context = context;
        this.motions = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnMotionClickListener(OnMotionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row. A null list shows no rows.
     */
    public void setMotions(List<GuideMotionBean> motions) {
        this.motions = motions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GuideMotionBean motion = motions.get(position);
        // The two names are joined by a full-width colon, so names "A" and "B" give "A：B".
        holder.titleView.setText(motion.getName() + "：" + motion.getName2());
        if (motion.isSelected()) {
            holder.iconView.setImageResource(R.drawable.ha);
        } else {
            holder.iconView.setImageResource(R.drawable.hf);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is checked at tap time on the bound bean, so a row that is
                // already selected never reports a click.
                if (listener != null && !motion.isSelected()) {
                    listener.onMotionClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return motions != null ? motions.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.g_);
            titleView = (TextView) itemView.findViewById(R.id.ov);
        }
    }

    public interface OnMotionClickListener {

        public void onMotionClick(int position);
    }
}
