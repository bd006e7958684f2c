/*
 * Shows a friend list in one of two modes: in mode 1 each row carries a switch that toggles
 * whether the friend is shared with, and in any other mode a delete button that asks the server to
 * remove the friend. RecyclerView's create and bind callbacks forward to createItemHolder and
 * bindItemHolder, which read the friends list and the current mode. setData swaps both and redraws
 * every row. A successful delete removes the entry from the list the adapter holds and tells
 * MomentsShareHelper, as each switch change also does.
 */
package com.xyz.business.friendmoment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.common.view.widget.CircularWithBoxImage;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.callback.FriendRequestCallback;
import com.xyz.business.friendmoment.request.FriendRequests;
import com.xyz.business.friendmoment.share.MomentsShareHelper;
import com.xyz.common.view.widget.SwitchButton;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.waterplant.R;

import java.util.List;

/**
 * @description 分享/删除好友列表Adapter
 */
public class FriendAdapter extends RecyclerView.Adapter {
    /**
     * The constructor and setData store the caller's list object itself, so a delete's removal is
     * seen by whoever else holds it; null is allowed and counts as empty.
     */
    private List<FriendBean> friends;
    private Context context;
    //默认为删除模式（1：分享模式，2：删除模式）
    private int mode = 2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((FriendItemHolder) holder, position);
    }

    public FriendAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @NonNull
    public FriendItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendItemHolder(LayoutInflater.from(context).inflate(R.layout.c0, parent, false));
    }

    public void bindItemHolder(@NonNull FriendItemHolder holder, int position) {
        // Both listeners below capture this friend and position and are set anew on each bind, so
        // a recycled holder never keeps a listener for the row it showed before.
        FriendBean friend = friends.get(position);
        holder.nickName.setText(friend.getNickName());
        String avatarUrl = friend.getAvatar();
        ImageLoader.load(context, holder.avatar, avatarUrl, R.drawable.dk);
        if (mode == 1) {
            holder.deleteView.setVisibility(View.GONE);
            holder.shareSwitch.setVisibility(View.VISIBLE);
            // The switch shows the inverse of the not-share flag: a friend with isNotShare() false
            // appears switched on, and turning the switch off stores true.
            holder.shareSwitch.setChecked(!friend.isNotShare());
            holder.shareSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    friend.setNotShare(!isChecked);
                    MomentsShareHelper.getInstance().notifyShareChanged(friend);
                }
            });
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.shareSwitch.setVisibility(View.GONE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("");
                    deleteFriend(friend, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    public void setData(int mode, List<FriendBean> friends) {
        this.mode = mode;
        this.friends = friends;
        notifyDataSetChanged();
    }

    private void deleteFriend(FriendBean friend, int position) {
        FriendRequests.requestFriendDelete(friend.getAccid(), new FriendRequestCallback() {
            @Override
            public void onSuccess() {
                // Removal is by object, not index, and happens only on success; on failure the row
                // stays as it was.
                friends.remove(friend);
                notifyItemRemoved(position);
                // Rebinding the rows from position onward refreshes the positions their delete
                // listeners captured, which shifted down by one after the removal; for example,
                // deleting row 2 turns old row 3 into row 2.
                notifyItemRangeChanged(position, friends.size());
                MomentsShareHelper.getInstance().notifyFriendDeleted(friend);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Looks up the row's four views once, so binding does not search the layout each time; binding
     * shows either shareSwitch or deleteView, never both.
     */
    public class FriendItemHolder extends RecyclerView.ViewHolder {
        private CircularWithBoxImage avatar;
        private TextView nickName;
        private SwitchButton shareSwitch;
        private TextView deleteView;

        public FriendItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.f0);
            nickName = itemView.findViewById(R.id.q4);
            shareSwitch = itemView.findViewById(R.id.m1);
            deleteView = itemView.findViewById(R.id.q8);
        }
    }

}
