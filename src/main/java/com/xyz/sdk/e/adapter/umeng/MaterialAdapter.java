/*
 * Copies Umeng ad data into a CSJAdMaterial through two overloads. Both set image mode 1, and only
 * the feed overload copies title, content as desc, and image URL. Being protected static, they can
 * be called only from this package and subclasses.
 */
package com.xyz.sdk.e.adapter.umeng;

import com.umeng.union.UMNativeAD;
import com.umeng.union.api.UMUnionApi;
import com.xyz.sdk.e.source.csj.CSJAdMaterial;

/**
 * Fills the ad details of Umeng ads: what a feed ad tells of itself (title, content, image), and
 * for an interstitial, which tells nothing, its image mode.
 */
public class MaterialAdapter {

    protected static void fill(UMNativeAD ad, CSJAdMaterial material) {
        material.setTitle(ad.getTitle());
        material.setDesc(ad.getContent());
        material.setImageUrl(ad.getImageUrl());
        material.setImageMode(1);
    }

    protected static void fill(UMUnionApi.AdDisplay ad, CSJAdMaterial material) {
        material.setImageMode(1);
    }
}
