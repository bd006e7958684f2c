/*
 * Plain holder for the fields the info readers fill. It overrides MaterialDetail's id, image, deep
 * link, end card and click URL accessors with its own fields, while other details, such as the
 * image mode, stay with the parent.
 */
package com.xyz.sdk.mintegral;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Ad details of one Mintegral ad, filled by the info readers. Besides the common details it keeps
 * the ad id, the image, the deep link, the end card and the click URL.
 */
public class MaterialInfo extends MaterialDetail {

    /**
     * All five start null and stay null unless a reader sets them; of the readers here, only
     * NativeSources sets one of them (the image URL).
     */
    private String id;
    private String imageUrl;
    private String deepLink;
    private String endCardUrl;
    private String clickUrl;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public String getEndCardUrl() {
        return endCardUrl;
    }

    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
