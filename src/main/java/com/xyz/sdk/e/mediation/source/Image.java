/*
 * Immutable url and size. The one-argument constructor sets width and height to 0, the value for
 * an unknown size.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * One image of a material; width and height are 0 when unknown.
 */
public class Image {

    private final String url;
    private final int width;
    private final int height;

    public Image(String url) {
        this(url, 0, 0);
    }

    /**
     * No checks are made, so url may be null and the sizes are stored exactly as given.
     */
    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
