package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.FriendBean;

import java.util.List;

public class FriendCallbacks {

    /**
     * Callbacks a friend screen implements, including the invite link display.
     */
    public interface FriendView {
        void showInviteLink(String url);

        void onDisabled();

        void hideLoading();

        void showEmpty();

        void showError();

        List<FriendBean> getFriendList();
    }
}
