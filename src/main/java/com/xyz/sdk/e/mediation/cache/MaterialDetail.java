/*
 * Holds the descriptive fields of one ad's material (titles, app and developer details, package
 * data, privacy links, image and video addresses) behind the AdMaterial interface. Each setter
 * stores exactly the value it is given, with no checks, trimming or conversion, so null and empty
 * strings are kept as they are. Nothing is computed from the fields here, and the object stays
 * mutable for as long as it is shared.
 */
package com.xyz.sdk.e.mediation.cache;

import com.xyz.sdk.e.mediation.api.AdMaterial;

public class MaterialDetail implements AdMaterial {

    /**
     * Stays null until setDesc is called; getDesc returns whatever was stored last.
     */
    private String desc;
    private String logoUrl;//品牌图片
    private String iconUrl;
    /**
     * An int, so it reads 0 until setImageMode is called; no range is enforced, so any mode value
     * a caller passes is kept.
     */
    private int imageMode;
    private String appName;
    private String authorName; //作者名称, 即开发者
    private String brief; //简介
    /**
     * The size is held as text, not as a number, so no parsing or unit conversion happens here and
     * callers get back exactly the string they set.
     */
    private String packageSizeBytes; //包大小
    private String downloadUrl; //下载跳转地址
    /**
     * The agreement text and the privacy link are kept in separate fields; setPrivacyAgreement and
     * setPrivacyUrl each write only their own field.
     */
    private String privacyAgreement; //隐私协议
    private String privacyUrl; //隐私协议
    private String packageName; //包名
    private String permissionsData; //权限
    private String subtitle;//副标题
    private String title; //主标题
    private String versionName; //版本号名称
    /**
     * Like every other string field, this stays null until its setter runs.
     */
    private String videoUrl; //视频地址

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getLogoUrl() {
        return this.logoUrl;
    }

    @Override
    public void setVersionName(String version) {
        this.versionName = version;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setPermissionsData(String permission) {
        this.permissionsData = permission;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public String getAuthorName() {
        return this.authorName;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    @Override
    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public int getImageMode() {
        return this.imageMode;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getPackageSizeBytes() {
        return this.packageSizeBytes;
    }

    @Override
    public String getPermissionsData() {
        return this.permissionsData;
    }

    @Override
    public String getPrivacyAgreement() {
        return this.privacyAgreement;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getVersionName() {
        return this.versionName;
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setBrief(String brief) {
        this.brief = brief;
    }

    @Override
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @Override
    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setPackageSizeBytes(String packageSizeBytes) {
        this.packageSizeBytes = packageSizeBytes;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    @Override
    public String getLogoUrlValue() {
        return this.brief;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }


    @Override
    public String getPrivacyUrl() {
        return this.privacyUrl;
    }


    /**
     * Accepts any int, including negatives, and overwrites the previous mode.
     */
    @Override
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}
