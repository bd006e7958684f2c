/*
 * Creates a new BaiduMaterialData on each call, sets image mode 2 on it and returns it as an
 * AdMaterial.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

/**
 * Ad details of a full-screen video. The SDK tells nothing about its content, so only the image
 * mode (2, video) is known.
 */
public class FullScreenVideoSources {

    public static AdMaterial from(FullScreenVideoAd ad) {
        AdMaterial material = new BaiduMaterialData();
        material.setImageMode(2);
        return material;
    }
}
