package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.FriendBean;

import java.util.List;

public class FriendCallbacks {

    /**
     * Callbacks a friend screen implements, including the visibility hint display.
     */
    public interface FriendView {
        void showVisibilityHint(String hint);

        void onPublished();

        void showInviteDialog();

        void showLoading();

        void hideLoading();

        List<FriendBean> getFriendList();
    }
}
