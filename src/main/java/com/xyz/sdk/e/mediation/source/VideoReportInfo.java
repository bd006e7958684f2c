/*
 * Mutable video details. Duration, url and size have only setters here, while play type, media
 * status and lock status have only getters. Play type starts as the text null and both statuses
 * start at 0.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * Video details of a material, read by the click and play reports.
 */
public class VideoReportInfo {

    private long duration;
    private String videoUrl;
    private long videoSize;
    private String playType = "null";
    private int mediaStatus;
    private int lockStatus;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getPlayType() {
        return playType;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public int getLockStatus() {
        return lockStatus;
    }
}
