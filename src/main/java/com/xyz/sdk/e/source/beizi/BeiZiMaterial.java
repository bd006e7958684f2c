package com.xyz.sdk.e.source.beizi;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * BeiZi 物料对象
 */
public class BeiZiMaterial extends MaterialDetail {
    /**
     * All fields are plain holders with no checks. Setters store null or empty values as given,
     * and getters return them unchanged.
     */
    private String materialId;
    private String clickUrl;
    /**
     * 标题
     */
    private String title4;
    /**
     * app名字
     */
    private String appName4;
    /**
     * 描述
     */
    private String desc2;

    /**
     * Backs getPrivacyUrl/setPrivacyUrl. No other member reads or writes it.
     */
    private String privacyUrl2;

    /**
     * 软件包名
     */
    private String packageName4;
    /**
     * 安装包下载地址
     */
    private String downloadUrl4;

    /**
     * 图标URL
     */
    private String iconUrl4;

    /**
     * 视频URL
     */
    private String videoUrl4;

    /**
     * actionText, clickUrl and materialId have no fallback. Their getters return null until set.
     */
    private String actionText;
    /**
     * 素材的展示样式
     */
    private int imageMode4;


    /**
     * A new instance has every string null and imageMode 0 until the matching setter runs.
     */
    public BeiZiMaterial() {
    }

    @Override
    public void setDesc(String desc) {
        this.desc2 = desc;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public String getPrivacyUrl() {
        return privacyUrl2;
    }

    @Override
    public void setTitle(String title) {
        this.title4 = title;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName4 = packageName;
    }

    @Override
    public String getAppName() {
        return appName4;
    }

    @Override
    public String getDesc() {
        return desc2;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl4;
    }

    @Override
    public String getIconUrl() {
        return iconUrl4;
    }

    @Override
    public int getImageMode() {
        return imageMode4;
    }

    @Override
    public String getPackageName() {
        return packageName4;
    }

    @Override
    public String getTitle() {
        return title4;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl4;
    }

    @Override
    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl2 = privacyUrl;
    }

    @Override
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl4 = downloadUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.appName4 = appName;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl4 = videoUrl;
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
        this.iconUrl4 = iconUrl;
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public void setImageMode(int imageMode) {
        this.imageMode4 = imageMode;
    }

}
