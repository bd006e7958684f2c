/*
 * Only notShare has a setter; the other fields are filled by whatever parses the server data.
 * notShare starts false, so a friend is included until marked.
 */
package com.xyz.business.friendmoment.bean;

/**
 * A close friend as the server lists it (friend list, friend info). notShare is kept on the
 * device only: it marks a friend that the next published moment is hidden from.
 */
public class FriendBean {
    private String accid;
    private String nickName;
    private String avatar;
    private boolean notShare;

    public String getAccid() {
        return accid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isNotShare() {
        return notShare;
    }

    public void setNotShare(boolean notShare) {
        this.notShare = notShare;
    }
}
