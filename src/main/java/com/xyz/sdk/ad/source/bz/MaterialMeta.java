/*
 * Each overload maps its ad kind to an image mode and hands it to one private factory. That
 * factory creates a new BeiZiMaterial with that mode and returns it as an AdMaterial.
 */
package com.xyz.sdk.ad.source.bz;

import com.beizi.fusion.FullScreenVideoAd;
import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.NativeAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.beizi.BeiZiMaterial;

/**
 * The ad details of a Beizi full-screen video, interstitial or native ad. The SDK objects tell
 * nothing more about their creatives, so the details carry the kind: image mode 2 (video) for the
 * full-screen video, 1 (image) for the others.
 */
public final class MaterialMeta {

    private MaterialMeta() {
    }

    public static AdMaterial from(FullScreenVideoAd ad) {
        return of(2);
    }

    public static AdMaterial from(InterstitialAd ad) {
        return of(1);
    }

    public static AdMaterial from(NativeAd ad) {
        return of(1);
    }

    /**
     * A new object is made per call, so callers may set more fields on the result without
     * affecting other ads.
     */
    private static AdMaterial of(int imageMode) {
        BeiZiMaterial material = new BeiZiMaterial();
        material.setImageMode(imageMode);
        return material;
    }
}
