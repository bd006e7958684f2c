/*
 * A read-only holder of one upload grant, filled from server data with no setters. The secret id,
 * key and session token form one temporary credential set and belong together, and they are valid
 * only inside the startTime to expiredTime window.
 */
package com.xyz.business.friendmoment.txupload;

/**
 * Temporary COS upload parameters from the server: the bucket and its region, the URL head that
 * uploaded objects are served under, the object path prefixes, and temporary credentials valid
 * from startTime to expiredTime (epoch seconds).
 */
public class TxUploadParamBean {
    private String bucket;
    private String urlHead;
    private String region;
    /**
     * Null until filled, so check it before calling getFriends_img.
     */
    private PathBean path;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    private long startTime;
    /**
     * Compare it with the current time in seconds, since both bounds are whole seconds rather than
     * milliseconds.
     */
    private long expiredTime;

    public String getBucket() {
        return bucket;
    }

    public String getUrlHead() {
        return urlHead;
    }

    public String getRegion() {
        return region;
    }

    public PathBean getPath() {
        return path;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Object path prefixes by use; friends_img (such as "/friends_img/") is the one of moment
     * pictures.
     */
    public static class PathBean {
        private String friends_img;

        public String getFriends_img() {
            return friends_img;
        }
    }
}
