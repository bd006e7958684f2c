/*
 * Read-only fields with no setters, filled by the parser. time and is_self stay strings, so
 * turning time into a date, and telling seconds from milliseconds, is left to the reader.
 */
package com.xyz.business.friendmoment.bean;

/**
 * One moment of the feed as the server lists it: when it was published (epoch seconds or
 * milliseconds, as text), its author's nickname and avatar, the picture URL, and is_self, which is
 * non-empty for the user's own moments and "" for friends'.
 */
public class MomentsBean {
    private String time;
    private String nickName;
    private String avatar;
    private String img;
    private String is_self;

    public String getTime() {
        return time;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImg() {
        return img;
    }

    public String getIs_self() {
        return is_self;
    }
}
