package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.FriendBean;

/**
 * Receives friend add/remove events forwarded by MomentsShareHelper's single listener.
 */
public interface FriendActionCallback {
    void onAdd(FriendBean bean);

    void onRemove(FriendBean bean);
}
