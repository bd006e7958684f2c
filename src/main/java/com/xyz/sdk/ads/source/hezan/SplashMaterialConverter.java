/*
 * Builds a HezanAdInfo material from a splash ad. It casts the ad to com.hezan.sdk.i.e, reads
 * display fields from the object returned by c(), fixes the image mode at 1, and joins p.g()'s
 * images into a JSON array string.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.i_2;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.util.List;

import org.json.JSONArray;

public class SplashMaterialConverter {

    /**
     * Any exception in the try block is swallowed, so the splash material is built even when
     * conversion stops partway.
     */
    public static AdMaterial convert(com.hezan.sdk.m ad) {

        AdMaterial adMaterial = new HezanAdInfo();

        try {

            com.hezan.sdk.b.a p = ((com.hezan.sdk.i.e) ad).c();
            adMaterial.setImageMode(1);
            adMaterial.setTitle(p.a());
            adMaterial.setDesc(p.b());

            List<i_2> imgSet = p.g();
            // A null or empty image list leaves the image urls unset.
            if (imgSet != null && !imgSet.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (i_2 imgBean : imgSet) {
                    jsonArray.put(imgBean.a());
                }
                adMaterial.setImageUrls(jsonArray.toString());
            }
            adMaterial.setIconUrl(p.h());
            adMaterial.setAppName(p.s());
            adMaterial.setPackageName(p.Q());
            // The download url is filled from p.I() only when p.d() is true.
            adMaterial.setDownloadUrl(p.d() ? p.I() : null);
            adMaterial.setClickUrl(p.J());
            adMaterial.setDeepLink(p.e());

        } catch (Exception e) {

        }
        return adMaterial;
    }

}
