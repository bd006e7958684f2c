/*
 * Lists friends' moments, each row showing a time, nickname, avatar and picture. getItemViewType
 * picks a view type from the moment's is_self value, createHolder inflates one of two layouts from
 * that type, and bindHolder fills the same four views in either layout, so both layouts must
 * contain every id the holder looks up.
 */
package com.xyz.business.friendmoment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.common.view.widget.CircularWithBoxImage;
import com.xyz.business.friendmoment.bean.MomentsBean;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.waterplant.R;

import java.util.List;

/**
 * @description 好友动态列表Adapter
 */
public class MomentsListAdapter extends RecyclerView.Adapter {
    private List<MomentsBean> moments;
    private Context context;
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and read back by createHolder.
     */
    private final int SELF_VIEW = 1;
    private final int OTHERS_VIEW = 2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MomentsItemHolder) holder, position);
    }

    public class MomentsItemHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private CircularWithBoxImage avatar;
        private TextView nickNameView;
        private ImageView image;

        public MomentsItemHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.pz);
            avatar = itemView.findViewById(R.id.ew);
            nickNameView = itemView.findViewById(R.id.q4);
            image = itemView.findViewById(R.id.f2);
        }
    }

    public MomentsListAdapter(Context context, List<MomentsBean> moments) {
        this.context = context;
        this.moments = moments;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    public MomentsItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than OTHERS_VIEW, SELF_VIEW included, gets the first layout.
        if (viewType != OTHERS_VIEW) {
            return new MomentsItemHolder(inflater.inflate(R.layout.c1, parent, false));
        } else {
            return new MomentsItemHolder(inflater.inflate(R.layout.c2, parent, false));
        }
    }

    public void bindHolder(@NonNull MomentsItemHolder holder, int position) {
        MomentsBean bean = moments.get(position);
        holder.timeView.setText(DateUtils.format(bean.getTime(), ""));
        holder.timeView.setVisibility(View.VISIBLE);
        holder.nickNameView.setText(bean.getNickName());
        String avatarUrl = bean.getAvatar();
        // No placeholder drawable is passed here, unlike the friend list's avatar load.
        ImageLoader.load(context, holder.avatar, avatarUrl);
        String pictureUrl = bean.getImg();
        ImageLoader.load(context, holder.image, pictureUrl);
    }


    @Override
    public int getItemCount() {
        return moments == null ? 0 : moments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItemCount, this reads the list without a null check; RecyclerView asks only
        // for positions below getItemCount, so it runs only when the list is non-null.
        MomentsBean moment = moments.get(position);
        // A null is_self also gives SELF_VIEW, since equals on a string literal returns false for
        // null; only a value equal to the literal yields OTHERS_VIEW.
        if (!"".equals(moment.getIs_self())) {
            return SELF_VIEW;
        } else {
            return OTHERS_VIEW;
        }
    }
}
