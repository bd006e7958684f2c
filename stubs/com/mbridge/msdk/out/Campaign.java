/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

/**
 * One native ad's public content.
 */
public class Campaign {
    public String imageUrl;
    /** Seconds of video; 0 for an image ad. */
    public int videoLength;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getVideoLength() {
        return videoLength;
    }
}
