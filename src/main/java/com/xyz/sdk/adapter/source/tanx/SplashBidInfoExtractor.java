/*
 * Builds an AdMaterial for a splash ad by filling a new TanxAdMaterial from the ad's bid data
 * through fillExtras.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

public class SplashBidInfoExtractor extends TanxBidInfoReader {
    public static AdMaterial extractSplash(ITanxSplashExpressAd object) {
        TanxAdMaterial tanxAdMaterial = new TanxAdMaterial();
        fillExtras(object, tanxAdMaterial);
        return tanxAdMaterial;
    }
}
