/*
 * Reports whether a friend request, such as a deletion, succeeded or failed.
 */
package com.xyz.business.friendmoment.callback;

public interface FriendRequestCallback {
    void onSuccess();

    void onFailure();
}
