/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo;

import com.xyz.standin.AdViews;

import java.util.Collections;
import java.util.List;

/**
 * What one ad says about itself; the stand-in's ads are plain, with the stand-in price.
 */
public class AdvertData {

    private final String adId;
    private final String title;
    private final String description;

    public AdvertData(AdvertParam param, String kind) {
        this.adId = param.getSlotId() + "-" + System.nanoTime();
        this.title = "拼多多" + kind + "广告";
        this.description = "拼多多替身 SDK 的" + kind + "广告（广告位 " + param.getSlotId() + "）";
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getIconUrl() {
        return "https://example.com/pdd/icon.png";
    }

    public List<String> getImgList() {
        return Collections.singletonList("https://example.com/pdd/image.png");
    }

    /** The ad's price (cents). */
    public int getPrice() {
        // Every ad gives the same fixed price in this stub, while a real ad carries the price its
        // ad service bid for it.
        return AdViews.PRICE;
    }
}
