/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

/**
 * The size of a banner; DEV_SET_TYPE means the width and height given, in dp.
 */
public class BannerSize {
    public static final int DEV_SET_TYPE = 5;

    final int width;
    final int height;

    /**
     * Type ignored, unlike the SDK's preset sizes.
     */
    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
