/*
 * Builds a HezanAdInfo material from an interaction ad of type c_2. It casts the ad to
 * com.hezan.sdk.i.a, copies display fields from the object returned by n(), and joins the ad's
 * images into a JSON array string.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.c_2;
import com.hezan.sdk.i_2;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.util.List;

import org.json.JSONArray;

public class InteractionMaterialConverter {

    /**
     * Any exception in the try block is swallowed, so a non-null material is returned with the
     * fields set up to the failure.
     */
    public static AdMaterial convert(c_2 ad) {

        AdMaterial adMaterial = new HezanAdInfo();
        try {
            com.hezan.sdk.i.a gmAdInfo = (com.hezan.sdk.i.a) ad;
            com.hezan.sdk.b.a p = gmAdInfo.n();

            // The image mode is fixed at 1, without checking the ad's own type.
            adMaterial.setImageMode(1);
            adMaterial.setTitle(p.a());
            adMaterial.setDesc(p.b());


            // Images come from the cast ad. A null or empty list leaves the image urls unset.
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
