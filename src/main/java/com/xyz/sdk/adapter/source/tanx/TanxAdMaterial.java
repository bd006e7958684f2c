/*
 * Holds one ad's descriptive data as a plain mutable bean that overrides MaterialDetail's
 * accessors. The data covers title, description, package and app name, icon, image, video,
 * landing-page and download URLs, ad id, eCPM level and an image mode. Each setter stores its
 * argument as given and each getter returns the stored value. Strings that were never set read
 * back as null, and an image mode that was never set reads back as 0. No validation, copying or
 * cross-field logic takes place.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class TanxAdMaterial extends MaterialDetail {
    private String title;
    private String desc;
    private String packageName;
    private String iconUrl;
    /**
     * Several image URLs share this one string, so a caller with more than one must encode them
     * first. The converters in this document use JSON array text, for example ["u1","u2"].
     */
    private String imageUrls;
    private String ecpmLevel;
    private String appName;
    private String h5Url;
    /**
     * Ids are kept as text, so callers convert numeric ids first. For example, a creative id of 42
     * is passed in as "42".
     */
    private String adId;
    private String downloadUrl;
    private String videoUrl;
    /**
     * Stays 0 until setImageMode is called. The converters in this document only ever pass 1 or 2
     * to their materials.
     */
    private int imageMode;

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setPackageName(String name) {
        packageName = name;
    }

    @Override
    public void setIconUrl(String url) {
        iconUrl = url;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getEcpmLevel() {
        return ecpmLevel;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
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
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setAppName(String name) {
        appName = name;
    }

    @Override
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    @Override
    public void setH5Url(String url) {
        h5Url = url;
    }

    @Override
    public void setImageUrls(String urls) {
        imageUrls = urls;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    public void setImageMode(int mode) {
        imageMode = mode;
    }
}
