/*
 * Each call returns a new BeiZiMaterial whose only set detail is image mode 1, the same for every
 * banner passed in.
 */
package com.xyz.sdk.e.source.beizi.banner;

import com.beizi.fusion.BannerAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.beizi.BeiZiMaterial;

/**
 * The ad details of a Beizi banner. The SDK object tells nothing more about its creative, so the
 * details carry its kind: image mode 1 (image).
 */
public class BannerDetailExtractor {

    public static AdMaterial extract(BannerAd ad) {
        BeiZiMaterial material = new BeiZiMaterial();
        material.setImageMode(1);
        return material;
    }
}
