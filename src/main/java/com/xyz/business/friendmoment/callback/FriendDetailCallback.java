/*
 * Reports the result of a friend lookup: the loaded friend, or not found.
 */
package com.xyz.business.friendmoment.callback;

import com.xyz.business.friendmoment.bean.FriendBean;

public interface FriendDetailCallback {
    void onNotFound();

    void onFriendLoaded(FriendBean bean);
}
