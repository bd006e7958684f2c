/*
 * Keeps an in-memory friend list for the friends screen and pushes the whole list to the view
 * after each change. loadFriends fills it from FriendRequests, and showFriendCard fetches one
 * friend, shows a dialog and adds that friend. Delete and share-flag callbacks arrive through
 * MomentsShareHelper, because the constructor registers this presenter as its listener. Every
 * change is matched by accid, and the same list object is kept throughout, so the reference from
 * getFriends and the one handed to the view stay current.
 */
package com.xyz.business.friendmoment.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.callback.FriendActionCallback;
import com.xyz.business.friendmoment.callback.FriendDetailCallback;
import com.xyz.business.friendmoment.callback.FriendMomentCallbacks;
import com.xyz.business.friendmoment.request.FriendRequests;
import com.xyz.business.friendmoment.share.MomentsShareHelper;
import com.xyz.business.friendmoment.view.dialog.BecomeFriendsDialog;
import com.xyz.business.friendmoment.view.dialog.FriendInviteDialog;
import com.xyz.business.permission.PermissionUtils;
import com.xyz.common.view.widget.dialog.CommonDialog;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制友圈好友列表的数据的展示以及操作
 */
public class FriendListPresenter implements FriendActionCallback {
    private FriendMomentCallbacks.FriendListView view;
    /**
     * Created once in the constructor and afterwards only cleared or edited, never reassigned, so
     * getFriends, the view and the dialogs all share this one instance.
     */
    private List<FriendBean> friends;

    public FriendListPresenter(FriendMomentCallbacks.FriendListView view) {
        this.view = view;
        friends = new ArrayList<>();
        // Registers this presenter with the shared helper singleton, so onFriendDeleted and
        // onShareChanged reach it through that helper.
        MomentsShareHelper.getInstance().setListener(this);
    }

    /**
     * 加载好友列表数据
     */
    public void loadFriends() {
        FriendRequests.requestFriendList(new FriendRequests.FriendListCallback() {
            @Override
            public void onFriendList(List<FriendBean> list) {
                // Clears before adding so that a reload replaces the list rather than appending to
                // it; a null response leaves the list empty, and the view is still told, so it
                // shows no friends.
                friends.clear();
                if (list != null) {
                    friends.addAll(list);
                }
                view.showFriends(friends);
            }
        });
    }

    public List<FriendBean> getFriends() {
        return friends;
    }

    /**
     * 展示卡片窗口
     *
     * @param accid
     */
    public void showFriendCard(Activity activity, String accid) {
        FriendRequests.requestFriendInfo(accid, new FriendDetailCallback() {
            @Override
            public void onFriendLoaded(FriendBean friendBean) {
                if (friendBean != null) {
                    BecomeFriendsDialog dialog = new BecomeFriendsDialog(activity);
                    dialog.setFriendInfo(friendBean.getAvatar(), friendBean.getNickName());
                    dialog.show();
                    // Adding after the dialog goes through addFriend's accid check, so opening the
                    // card of a friend already in the list shows the dialog without creating a
                    // duplicate entry.
                    addFriend(friendBean);
                }
            }

            // A friend that cannot be found produces no dialog and no change to the list.
            @Override
            public void onNotFound() {

            }
        });
    }

    @Override
    public void onFriendDeleted(FriendBean friend) {
        if (friend == null) {
            return;
        }
        for (FriendBean bean : friends) {
            if (TextUtils.equals(bean.getAccid(), friend.getAccid())) {
                // The break right after remove is required, because continuing the for-each over a
                // list that was just changed can throw ConcurrentModificationException. Only the
                // first entry with that accid is removed; with no match the list is unchanged, but
                // the view is still refreshed.
                friends.remove(bean);
                break;
            }
        }
        view.showFriends(friends);
    }

    /**
     * 添加好友
     *
     * @param friendBean
     */
    public void addFriend(FriendBean friendBean) {
        if (friendBean == null) {
            return;
        }
        // Duplicates are rejected by accid: adding a friend whose accid is already present returns
        // without touching the list or refreshing the view.
        for (FriendBean bean : friends) {
            if (TextUtils.equals(bean.getAccid(), friendBean.getAccid())) {
                return;
            }
        }
        friends.add(friendBean);
        view.showFriends(friends);
    }

    @Override
    public void onShareChanged(FriendBean friend) {
        if (friend == null) {
            return;
        }
        for (FriendBean bean : friends) {
            if (TextUtils.equals(bean.getAccid(), friend.getAccid())) {
                // Only the notShare flag is copied from the incoming bean onto the stored one;
                // every other field of the stored entry is kept.
                bean.setNotShare(friend.isNotShare());
                break;
            }
        }
        view.showFriends(friends);
    }

    /**
     * 展示好友邀请框
     *
     * @param context
     */
    public void showInviteDialog(Context context) {
        FriendInviteDialog.createInviteList(context, friends, "").show();
    }

    /**
     * 展示查看好友的弹框
     * @param context
     */
    public void showFriendList(Context context) {
        FriendInviteDialog.create(context, friends).show();
    }

    /**
     * 展示无友圈权限的弹框
     *
     * @param context
     */
    public void showNoPermissionDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context).setHeaderImage(R.drawable.h0).setTitleText(context.getString(R.string.j1)).setContentImage(R.drawable.hl).setContentText(context.getString(R.string.j4)).setPositiveText(context.getString(R.string.pc)).setNegativeText(context.getString(R.string.j2));

        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // The cast means context must be an Activity for the positive button to work; any
                // other Context throws ClassCastException when the button is clicked.
                PermissionUtils.openAppSettings((Activity) context, 1005);
            }

            @Override
            public void onNegativeClick() {

            }
        });
        dialog.show();
    }
}
