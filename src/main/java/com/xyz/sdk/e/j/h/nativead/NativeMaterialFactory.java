/*
 * Builds a CSJAdMaterial from a native feed ad through the inherited fill; any Exception from fill
 * is printed and swallowed, so a material is returned, filled as far as fill got.
 */
package com.xyz.sdk.e.j.h.nativead;

import com.umeng.union.UMNativeAD;
import com.xyz.sdk.e.adapter.umeng.MaterialAdapter;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.csj.CSJAdMaterial;

public class NativeMaterialFactory extends MaterialAdapter {
  public static AdMaterial toMaterial(UMNativeAD feedAd) {
    CSJAdMaterial material = new CSJAdMaterial();
    try {
      fill(feedAd, material);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return material;
  }
}
