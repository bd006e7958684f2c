/*
 * Builds a CSJAdMaterial from an interstitial ad through the inherited fill; any Exception from
 * fill is printed and swallowed, so a material is returned, holding whatever fill set before
 * failing.
 */
package com.xyz.sdk.e.j.h.interstitial;

import com.umeng.union.api.UMUnionApi;
import com.xyz.sdk.e.adapter.umeng.MaterialAdapter;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.csj.CSJAdMaterial;

public class InterstitialMaterialFactory extends MaterialAdapter {
  public static AdMaterial toMaterial(UMUnionApi.AdDisplay interstitialAd) {
    CSJAdMaterial material = new CSJAdMaterial();
    try {
      fill(interstitialAd, material);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return material;
  }
}
