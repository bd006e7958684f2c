/*
 * Plain holder of ad creative fields that implements the MaterialDetail accessors. The reflection
 * converters in this package fill it through the setters, and the mediation layer reads it back
 * through the getters. Each setter just stores its argument and each getter returns the stored
 * value, with no checks.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * 百度广告的素材数据
 */
public class BaiduMaterialData extends MaterialDetail {

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getWinUrl() {
        return winUrl;
    }
    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return description;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int getImageMode() {
        // Stays 0 until setImageMode is called; the converters here store 2 for a "video" creative
        // and 1 otherwise, and no range is checked.
        return imageMode;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setImageMode(int type) {
        imageMode = type;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setIconUrl(String url) {
        iconUrl = url;
    }

    @Override
    public void setImageUrls(String images) {
        imageUrls = images;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setDesc(String desc) {
        // The getDesc and setDesc pair is backed by the field named description.
        description = desc;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void setPackageName(String pkName) {
        packageName = pkName;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setWinUrl(String winUrl) {
        this.winUrl = winUrl;
    }

    @Override
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }


    /**
     * Every field starts as null, or 0 for imageMode, and keeps that value when a converter could
     * not read it, so readers must cope with missing data.
     */
    private String id;
    private int imageMode;
    private String iconUrl;
    private String appName;
    private String videoUrl;
    private String downloadUrl;
    private String title;
    private String description;
    private String packageName;

    /**
     * Holds a JSON array as text, for example ["a.jpg"] for one image, as the converters build it,
     * rather than a bare URL.
     */
    private String imageUrls;
    private String winUrl;
    private String deepLink;
}
