package com.xyz.sdk.adapter.source.baidu;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * 百度广告的素材数据
 */
public class BaiduMaterialData extends MaterialDetail {

    /**
     * Each getter returns exactly what its setter stored. Unset strings are null, and the image
     * mode is 0 until set.
     */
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
        return title3;
    }

    @Override
    public String getDesc() {
        return description;
    }

    @Override
    public String getIconUrl() {
        return iconUrl3;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl3;
    }

    /**
     * The converters set 1 for splash and 2 for reward video. Patch video gets 1 or 2 depending on
     * its type.
     */
    @Override
    public int getImageMode() {
        return imageMode3;
    }

    @Override
    public String getAppName() {
        return appName3;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl3;
    }

    @Override
    public String getPackageName() {
        return packageName3;
    }

    @Override
    public void setImageMode(int type) {
        imageMode3 = type;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setIconUrl(String url) {
        iconUrl3 = url;
    }

    /**
     * This holds a JSON array as text, e.g. ["<url>"], not a single URL, because that is how the
     * converters write it.
     */
    @Override
    public void setImageUrls(String images) {
        imageUrls = images;
    }

    @Override
    public void setTitle(String title) {
        title3 = title;
    }

    @Override
    public void setDesc(String desc) {
        description = desc;
    }

    @Override
    public void setAppName(String appName) {
        appName3 = appName;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        videoUrl3 = videoUrl;
    }

    @Override
    public void setPackageName(String pkName) {
        packageName3 = pkName;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        downloadUrl3 = downloadUrl;
    }

    @Override
    public void setWinUrl(String winUrl) {
        this.winUrl = winUrl;
    }

    @Override
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }


    private String id;
    private int imageMode3;
    private String iconUrl3;
    private String appName3;
    private String videoUrl3;
    private String downloadUrl3;
    private String title3;
    private String description;
    private String packageName3;

    private String imageUrls;
    private String winUrl;
    private String deepLink;
}
