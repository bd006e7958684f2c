/*
 * Each call returns a new BeiZiMaterial whose only set detail is image mode 2, the same for every
 * draw ad passed in.
 */
package com.xyz.sdk.e.source.beizi.draw;

import com.beizi.fusion.DrawAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.beizi.BeiZiMaterial;

/**
 * The ad details of a Beizi draw video. The SDK object tells nothing more about its creative, so the
 * details carry its kind: image mode 2 (video).
 */
public class DrawDetailExtractor {

    public static AdMaterial extract(DrawAd ad) {
        BeiZiMaterial material = new BeiZiMaterial();
        material.setImageMode(2);
        return material;
    }
}
