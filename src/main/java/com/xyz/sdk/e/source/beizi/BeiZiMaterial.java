/*
 * Holds one BeiZi creative's descriptive data and does nothing else. Each field is written and
 * read only through the MaterialDetail overrides below, with no validation or derivation, so unset
 * strings read as null and imageMode reads as 0.
 */
package com.xyz.sdk.e.source.beizi;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * BeiZi 物料对象
 */
public class BeiZiMaterial extends MaterialDetail {
    /**
     * Identifier and click target are stored exactly as the caller passes them, with no check for
     * null or emptiness.
     */
    private String materialId;
    private String clickUrl;
    /**
     * 标题
     */
    private String title;
    /**
     * app名字
     */
    private String appName;
    /**
     * 描述
     */
    private String desc;

    /**
     * Stored verbatim by setPrivacyUrl; getPrivacyUrl returns null if it was never set.
     */
    private String privacyUrl;

    /**
     * 软件包名
     */
    private String packageName;
    /**
     * 安装包下载地址
     */
    private String downloadUrl;

    /**
     * 图标URL
     */
    private String iconUrl;

    /**
     * 视频URL
     */
    private String videoUrl;

    /**
     * Filled only by setActionText; there is no default, so getActionText returns null until it is
     * set.
     */
    private String actionText;
    /**
     * 素材的展示样式
     */
    private int imageMode;


    /**
     * Leaves every field at its Java default; callers fill the material through the setters.
     */
    public BeiZiMaterial() {
    }

    @Override
    public void setDesc(String desc) {
        // Replaces any earlier description; passing null clears it.
        this.desc = desc;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String getPrivacyUrl() {
        return privacyUrl;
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
        // Returns 0 when setImageMode was never called; the value is passed through without range
        // checks.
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
    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    @Override
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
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
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    @Override
    public String getMaterialId() {
        return materialId;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

}
