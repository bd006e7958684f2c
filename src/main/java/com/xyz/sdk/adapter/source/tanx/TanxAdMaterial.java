package com.xyz.sdk.adapter.source.tanx;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Plain holder of Tanx material values. Each setter overwrites the stored value, and each getter
 * returns it unchanged. String values are null until set.
 */
public class TanxAdMaterial extends MaterialDetail {
    private String title6;
    private String desc4;
    private String packageName6;
    private String iconUrl6;
    private String imageUrl6;
    private String ecpmLevel;
    private String appName6;
    private String h5Url;
    private String adId;
    private String downloadUrl6;
    private String videoUrl6;
    /**
     * Defaults to 0 until setImageMode is called.
     */
    private int imageMode6;

    @Override
    public void setTitle(String title) {
        title6 = title;
    }

    @Override
    public void setDesc(String desc) {
        desc4 = desc;
    }

    @Override
    public void setPackageName(String name) {
        packageName6 = name;
    }

    @Override
    public void setIconUrl(String url) {
        iconUrl6 = url;
    }

    @Override
    public String getAppName() {
        return appName6;
    }

    @Override
    public String getDesc() {
        return desc4;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl6;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public String getIconUrl() {
        return iconUrl6;
    }

    @Override
    public String getEcpmLevel() {
        return ecpmLevel;
    }

    @Override
    public int getImageMode() {
        return imageMode6;
    }

    @Override
    public String getPackageName() {
        return packageName6;
    }

    @Override
    public String getTitle() {
        return title6;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl6;
    }

    @Override
    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    @Override
    public void setAdId(String id) {
        adId = id;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl6 = downloadUrl;
    }

    @Override
    public void setAppName(String name) {
        appName6 = name;
    }

    @Override
    public void setVideoUrl(String url) {
        videoUrl6 = url;
    }

    @Override
    public void setH5Url(String url) {
        h5Url = url;
    }

    @Override
    public void setImageUrls(String urls) {
        imageUrl6 = urls;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getImageUrls() {
        // Returns the string exactly as it was passed to setImageUrls, with no parsing.
        return imageUrl6;
    }

    @Override
    public void setImageMode(int mode) {
        imageMode6 = mode;
    }
}
