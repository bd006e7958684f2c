/*
 * Screen contract for a friend list page: showing friends and pages, checking and requesting
 * permissions, invite and friend-list dialogs, and a loading indicator.
 */
package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.FriendBean;

import java.util.List;

public class FriendMomentCallbacks {

    public interface FriendListView {
        void showFriends(List<FriendBean> list);

        void showPage(int index);

        boolean isPermissionGranted();

        List<FriendBean> getFriends();

        void showInviteDialog();

        void showFriendListDialog();

        void showLoading();

        void hideLoading();

        void requestPermissions();
    }
}
