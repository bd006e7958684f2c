/*
 * Keeps the image and end card URLs in its own fields, overriding the MaterialDetail accessors so
 * that the converters' setters and the reports' getters meet here. Both stay null until set.
 */
package com.xyz.sdk.e.source.csj;

import com.xyz.sdk.e.mediation.cache.MaterialDetail;

/**
 * Ad details of one CSJ ad, filled by the converters. Besides the common details it keeps the
 * first image and the end card, which the reports read.
 */
public class CSJAdMaterial extends MaterialDetail {

    private String imageUrl;
    private String endCardUrl;

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getEndCardUrl() {
        return endCardUrl;
    }

    @Override
    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }
}
