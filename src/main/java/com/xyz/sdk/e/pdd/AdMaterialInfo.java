package com.xyz.sdk.e.pdd;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Plain holder for the values MaterialDetail exposes. Each getter returns exactly what its setter
 * stored, and null or 0 until set.
 */
public class AdMaterialInfo extends MaterialDetail {

    private String imageUrl;

    /**
     * The readers set ad id, title, description, video URL, icon URL, image URL and image mode.
     * Advertiser, deep link, app name, package name and download URL stay null unless set
     * elsewhere.
     */
    private String adId;

    private String title2;

    private String description;

    private String iconUrl2;

    /**
     * Stays 0 until set. Both readers set 1.
     */
    private int imageMode2;

    private String advertiser;

    private String deepLink;

    private String videoUrl2;

    private String appName2;

    private String packageName2;

    private String downloadUrl2;


    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    @Override
    public String getTitle() {
        return title2;
    }

    @Override
    public void setDesc(String description) {
        this.description = description;
    }

    @Override
    public String getDesc() {
        return description;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl2 = iconUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl2;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode2 = imageMode;
    }

    @Override
    public int getImageMode() {
        return imageMode2;
    }

    @Override
    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    @Override
    public String getAdvertiser() {
        return advertiser;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl2 = videoUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl2;
    }

    @Override
    public void setAppName(String appName) {
        this.appName2 = appName;
    }

    @Override
    public String getAppName() {
        return appName2;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName2 = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName2;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl2 = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl2;
    }

    @Override
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }
}
