/*
 * Builds the mediation's ad details for a Beizi splash as a fresh BeiZiMaterial with only image
 * mode 1 set; the ad argument is not read, so every splash gets the same details.
 */
package com.xyz.sdk.e.source.splash;

import com.beizi.fusion.SplashAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.beizi.BeiZiMaterial;

/**
 * The ad details of a Beizi splash. The SDK object tells nothing more about its creative, so the
 * details carry its kind: image mode 1 (image).
 */
public class SplashConverter {

    public static AdMaterial convert(SplashAd ad) {
        BeiZiMaterial material = new BeiZiMaterial();
        material.setImageMode(1);
        return material;
    }
}
