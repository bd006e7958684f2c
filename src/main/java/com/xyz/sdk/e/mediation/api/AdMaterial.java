/*
 * The core text, media, download and privacy values are abstract pairs that every material must
 * implement. The optional ids, URLs and labels are default methods whose setters discard the value
 * and whose getters return null. A converter that overrides only one half of such a pair loses
 * what it sets. setBrief has no getter of the same name here.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * Ad and app-download details of one material, filled in by each network's converter. Values a
 * network does not supply stay null (0 for the image mode).
 */
public interface AdMaterial {

    String getTitle();

    void setTitle(String title);

    String getSubtitle();

    void setSubtitle(String subtitle);

    String getDesc();

    void setDesc(String desc);

    void setBrief(String brief);

    String getIconUrl();

    void setIconUrl(String iconUrl);

    String getLogoUrl();

    void setLogoUrl(String logoUrl);

    /**
     * 1 for an image ad, 2 for a video ad.
     */
    int getImageMode();

    void setImageMode(int imageMode);

    String getVideoUrl();

    void setVideoUrl(String videoUrl);

    String getAppName();

    void setAppName(String appName);

    String getPackageName();

    void setPackageName(String packageName);

    String getVersionName();

    void setVersionName(String versionName);

    String getAuthorName();

    void setAuthorName(String authorName);

    /**
     * The size is carried as a String, not a number, so readers parse it themselves.
     */
    String getPackageSizeBytes();

    void setPackageSizeBytes(String packageSizeBytes);

    String getDownloadUrl();

    void setDownloadUrl(String downloadUrl);

    String getPermissionsData();

    void setPermissionsData(String permissionsData);

    String getPrivacyAgreement();

    void setPrivacyAgreement(String privacyAgreement);

    String getPrivacyUrl();

    void setPrivacyUrl(String privacyUrl);

    /**
     * The brief (kept under this name for old callers).
     */
    String getLogoUrlValue();

    /**
     * The kind of fallback source (1 splash or interstitial, 2 reward video); kept by sources that
     * use it.
     */
    default void setType(int type) {
    }

    // Values only some networks supply; the defaults keep nothing.

    default String getId() {
        // Default pairs let existing converters keep compiling when a pair is added; a network
        // that has the value overrides both the getter and the setter.
        return null;
    }

    /**
     * Drops its argument, so an implementation that overrides getId must also override setId for
     * set values to come back.
     */
    default void setId(String id) {
    }

    default String getAdId() {
        return null;
    }

    default void setAdId(String adId) {
    }

    default String getMaterialId() {
        return null;
    }

    default void setMaterialId(String materialId) {
    }

    default String getLlsid() {
        return null;
    }

    default void setLlsid(String llsid) {
    }

    default String getImageUrl() {
        return null;
    }

    default void setImageUrl(String imageUrl) {
    }

    /**
     * Image URLs as a JSON array string.
     */
    default String getImageUrls() {
        // Null rather than "[]" when not supplied, so check for null before parsing.
        return null;
    }

    default void setImageUrls(String imageUrls) {
    }

    default String getMaterialUrl() {
        return null;
    }

    default void setMaterialUrl(String materialUrl) {
    }

    default String getClickUrl() {
        return null;
    }

    default void setClickUrl(String clickUrl) {
    }

    default String getH5Url() {
        return null;
    }

    default void setH5Url(String h5Url) {
    }

    default String getDeepLink() {
        return null;
    }

    default void setDeepLink(String deepLink) {
    }

    default String getWinUrl() {
        return null;
    }

    default void setWinUrl(String winUrl) {
    }

    default String getEndCardUrl() {
        return null;
    }

    default void setEndCardUrl(String endCardUrl) {
    }

    /**
     * Kept as text, exactly as the network supplied it.
     */
    default String getEcpmLevel() {
        return null;
    }

    default void setEcpmLevel(String ecpmLevel) {
    }

    default String getActionText() {
        return null;
    }

    default void setActionText(String actionText) {
    }

    default String getAdLabel() {
        return null;
    }

    default void setAdLabel(String adLabel) {
    }

    default String getAdvertiser() {
        return null;
    }

    default void setAdvertiser(String advertiser) {
    }
}
