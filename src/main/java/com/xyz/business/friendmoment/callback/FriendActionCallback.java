package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.FriendBean;

/**
 * Receives friend deletions and share-flag changes from MomentsShareHelper's single listener.
 */
public interface FriendActionCallback {
    void onFriendDeleted(FriendBean bean);

    void onShareChanged(FriendBean bean);
}
