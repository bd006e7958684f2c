/*
 * Adds three Hezan-specific strings to the shared MaterialDetail fields by overriding its
 * accessors with plain field-backed getters and setters. Values are kept exactly as they are set,
 * with no parsing or checks, so imageUrls holds the raw JSON array text and each field stays null
 * until its setter runs.
 */
package com.xyz.sdk.ads.source.hezan;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Details of a Hezan ad: those of every network plus its images (a JSON array string), landing
 * page (click URL) and deep link.
 */
public class HezanAdInfo extends MaterialDetail {

    private String imageUrls;
    private String clickUrl;
    private String deepLink;

    @Override
    public String getImageUrls() {
        return imageUrls;
    }

    @Override
    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }

    @Override
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
}
