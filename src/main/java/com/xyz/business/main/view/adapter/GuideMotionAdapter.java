/*
 * Shows a list of GuideMotionBean entries as rows and draws each row as selected or unselected
 * from the bean's own flag. Taps on unselected rows are reported through OnMotionSelectListener.
 * The adapter never changes a selection itself. In MotionPagerView the listener updates the flags
 * and passes the list back to setMotions, which redraws every row. Each row inflates from the by
 * layout, and its holder looks up the four views once.
 */
package com.xyz.business.main.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.main.bean.GuideMotionBean;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.waterplant.R;

import java.util.List;

public class GuideMotionAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference and not copied, so a caller's changes to these beans show up at the next
     * refresh; a null list is treated as empty by getItemCount.
     */
    private List<GuideMotionBean> motions;

    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnMotionSelectListener listener;

    public GuideMotionAdapter(Context ctx, List<GuideMotionBean> motions) {
        context = ctx;
        this.motions = motions;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnMotionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws all rows, which is how a new selection becomes visible.
     */
    public void setMotions(List<GuideMotionBean> motions) {
        this.motions = motions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.by, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ViewHolder) viewHolder, i);
    }

    public void bindItem(@NonNull ViewHolder holder, final int position) {
        // Two background drawables are built on every bind, white for a selected row and colour a9
        // for the rest; only one of them is applied.
        GradientDrawable selectDrawable = DrawableUtil.createGradientDrawable(ResUtils.getColor(com.bykv.vk.openvk.R.color.white), ResUtils.getColor(com.bykv.vk.openvk.R.color.white), DensityUtils.dp2px(15), 0);
        GradientDrawable unSelectDrawable = DrawableUtil.createGradientDrawable(ResUtils.getColor(R.color.a9), ResUtils.getColor(R.color.a9), DensityUtils.dp2px(15), 0);
        final GuideMotionBean bean = motions.get(position);
        // The selected flag chooses the background, the icon URL (getUrl2 or getUrl1), the title
        // colour and the badge image. Both branches set all four, so a recycled holder never keeps
        // the look of its previous row.
        if (bean.isSelected()) {
            holder.container.setBackground(selectDrawable);
            ImageLoader.load(context, holder.icon, bean.getUrl2());
            holder.title.setTextColor(ResUtils.getColor(R.color.al));
            holder.badge.setImageResource(R.drawable.gy);
        } else {
            holder.container.setBackground(unSelectDrawable);
            ImageLoader.load(context, holder.icon, bean.getUrl1());
            holder.title.setTextColor(ResUtils.getColor(R.color.ae));
            holder.badge.setImageResource(R.drawable.gz);
        }
        holder.title.setText(bean.getName());

        // A new click listener replaces the old one on each bind and captures this bind's position
        // and bean. Tapping a row that is already selected does nothing, so re-selecting it never
        // fires the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && !bean.isSelected()) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return motions != null ? motions.size() : 0;
    }

    /**
     * Finds the container, icon, title and badge once per inflated row; bindItem reads these
     * fields directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        private ImageView icon;
        private ImageView badge;

        private TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.kl);
            icon = itemView.findViewById(com.xyz.sdk.e.core.R.id.iv_icon);
            title = itemView.findViewById(R.id.nw);
            badge = itemView.findViewById(R.id.g_);
        }
    }

    /**
     * Receives the adapter position of a tapped row that was not selected.
     */
    public interface OnMotionSelectListener {
        void onItemSelected(int position);
    }
}
