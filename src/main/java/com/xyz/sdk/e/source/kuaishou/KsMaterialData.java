/*
 * Holds the ad fields that converters pull from Kuaishou ad data and serves them through the
 * MaterialDetail accessors it overrides. Each accessor only reads or writes its own field, with no
 * checks or conversion. Fields not set stay null, and imageMode stays 0.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class KsMaterialData extends MaterialDetail {
    private String adLabel;
    private String h5Url;
    /**
     * Kept as text. The splash converter fills it from the template's numeric llsid through string
     * conversion.
     */
    private String llsid;
    private String desc;
    private String title;
    private String appName;
    private String iconUrl;
    private String packageName;
    private String downloadUrl;
    private String videoUrl;
    /**
     * toSplashMaterial stores JSON array text here holding one URL, not a bare URL.
     */
    private String materialUrl;
    /**
     * A primitive, so it reads 0 until setImageMode is called. The splash converter sets it to 1
     * before anything else.
     */
    private int imageMode;
    /**
     * The converters' ad id (the llsid or the creative id, as text).
     */
    private String adId;
    /**
     * Image URLs as JSON array text.
     */
    private String imageUrls;

    /**
     * toSplashMaterial does not call setAdId, so splash data built by it returns null here.
     */
    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Like adId, this is not set by toSplashMaterial and returns null for splash data.
     */
    @Override
    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getAdLabel() {
        return adLabel;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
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
    public String getIconUrl() {
        return iconUrl;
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
    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;

    }

    @Override
    public void setLlsid(String llsid) {
        this.llsid = llsid;

    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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
    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;

    }

    @Override
    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    /**
     * Returns the text given to setLlsid. For splash data this is set only if the template lookup
     * succeeded.
     */
    @Override
    public String getLlsid() {
        return llsid;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getMaterialUrl() {
        return materialUrl;
    }

    /**
     * Stores the mode unchecked; any int is accepted.
     */
    @Override
    public void setImageMode(int mode) {
        this.imageMode = mode;

    }

}
