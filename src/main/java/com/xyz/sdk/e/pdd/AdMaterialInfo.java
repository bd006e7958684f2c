/*
 * Holds one ad's material values as plain fields behind the overridden getters and setters of
 * MaterialDetail, with no checks or conversion. FeedsAdvertReader and SplashAdvertReader create it
 * and fill it from the SDK's AdvertData. FeedMaterial then passes it to its superclass
 * constructor, and SplashLoader passes it into SplashAdMaterial as the delegate. Each setter
 * replaces the stored value, so null is accepted and later returned as is.
 */
package com.xyz.sdk.e.pdd;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class AdMaterialInfo extends MaterialDetail {

    /**
     * The readers fill this with the first entry of the SDK image list; it stays null when that
     * list is null or empty.
     */
    private String imageUrl;

    private String adId;

    private String title;

    private String description;

    private String iconUrl;

    /**
     * Both readers set this to 1 before any reflective lookup, so it holds 1 even when the rest of
     * their read fails.
     */
    private int imageMode;

    private String advertiser;

    /**
     * Neither reader sets deepLink, advertiser, appName, packageName or downloadUrl, so on the
     * materials they build these stay null.
     */
    private String deepLink;

    private String videoUrl;

    private String appName;

    private String packageName;

    private String downloadUrl;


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
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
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
        this.iconUrl = iconUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public int getImageMode() {
        return imageMode;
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
        this.videoUrl = videoUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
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
