package com.xyz.sdk.e.source.kuaishou;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Holds fields read from an SDK ad. Each setter stores into the private field its matching getter
 * returns.
 */
public class KsMaterialData extends MaterialDetail {
    /**
     * Independent of h5Url. The splash converter fills this from the SDK's h5Url and never calls
     * setH5Url.
     */
    private String adLabel;
    private String h5Url;
    /**
     * Kept as text; the converter turns the SDK's value into a string.
     */
    private String llsid;
    private String desc3;
    private String title5;
    private String appName5;
    private String iconUrl5;
    private String packageName5;
    private String downloadUrl5;
    private String videoUrl5;
    /**
     * For splash ads this is JSON array text holding one URL.
     */
    private String materialUrl;
    /**
     * Stays 0 until setImageMode is called; the splash converter sets 1.
     */
    private int imageMode5;
    /**
     * The converters' ad id (the llsid or the creative id, as text).
     */
    private String adId;
    /**
     * Image URLs as JSON array text.
     */
    private String imageUrls;

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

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
        this.desc3 = desc;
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
        this.title5 = title;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName5 = packageName;
    }


    @Override
    public String getAppName() {
        return appName5;
    }

    @Override
    public String getDesc() {
        return desc3;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl5;
    }

    @Override
    public String getIconUrl() {
        return iconUrl5;
    }

    @Override
    public int getImageMode() {
        return imageMode5;
    }

    @Override
    public String getPackageName() {
        return packageName5;
    }

    @Override
    public String getTitle() {
        return title5;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl5;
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
        this.downloadUrl5 = downloadUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.appName5 = appName;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl5 = videoUrl;
    }

    @Override
    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;

    }

    @Override
    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    @Override
    public String getLlsid() {
        return llsid;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl5 = iconUrl;
    }

    @Override
    public String getMaterialUrl() {
        return materialUrl;
    }

    @Override
    public void setImageMode(int mode) {
        this.imageMode5 = mode;

    }

}
