/*
 * Builds a HezanAdInfo material from a banner ad by casting it to com.hezan.sdk.i.a and copying
 * display fields from the object its n() returns. The image mode is 2 when that object's f()
 * equals constant d or constant e of f_2, and 1 otherwise.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.f_2;
import com.hezan.sdk.i_2;
import com.hezan.sdk.j_2;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.util.List;

import org.json.JSONArray;

public class BannerMaterialConverter {

    /**
     * Any exception in the try block, such as a failed cast, is caught and ignored. The caller
     * still gets a non-null material, though it may hold only the fields set before the failure.
     */
    public static AdMaterial convert(j_2 ad) {

        AdMaterial adMaterial = new HezanAdInfo();

        try {
            com.hezan.sdk.i.a gmAdInfo = (com.hezan.sdk.i.a) ad;
            com.hezan.sdk.b.a p = gmAdInfo.n();
            int adPatternType = p.f();
            if (adPatternType == f_2.d
                    || adPatternType == f_2.e) {
                adMaterial.setImageMode(2);
            } else {
                adMaterial.setImageMode(1);
            }
            adMaterial.setTitle(p.a());
            adMaterial.setDesc(p.b());


            // The image list is read from the cast ad rather than from p. A list of two images
            // becomes a two-element JSON array string. A null or empty list leaves the image urls
            // unset.
            List<i_2> imgSet = gmAdInfo.f();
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
            // The download url is filled from p.I() only when p.d() is true, and set to null
            // otherwise.
            adMaterial.setDownloadUrl(p.d() ? p.I() : null);
            adMaterial.setClickUrl(p.J());
            adMaterial.setDeepLink(p.e());

        } catch (Exception e) {

        }
        return adMaterial;
    }
}
