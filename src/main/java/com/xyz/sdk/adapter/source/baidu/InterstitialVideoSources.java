/*
 * Creates a new BaiduMaterialData on each call, sets image mode 1 on it and returns it; the
 * full-screen video uses 2 instead.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

/**
 * Ad details of an express interstitial. The SDK tells nothing about its content, so only the
 * image mode (1) is known.
 */
public class InterstitialVideoSources {

    public static AdMaterial from(ExpressInterstitialAd ad) {
        AdMaterial material = new BaiduMaterialData();
        material.setImageMode(1);
        return material;
    }
}
