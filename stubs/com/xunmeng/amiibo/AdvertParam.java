/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo;

/**
 * One request: slot id, size in px and type (1 splash, 2 feed).
 */
public class AdvertParam {

    private final String slotId;
    private final int width;
    private final int height;
    private final int type;

    public AdvertParam(String slotId, int width, int height, int type) {
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }
}
