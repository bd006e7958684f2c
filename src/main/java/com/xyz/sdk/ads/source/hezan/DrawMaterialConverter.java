/*
 * Builds a HezanAdInfo material from a draw ad of type g_2. It casts the ad to com.hezan.sdk.i.a,
 * copies display fields from the object returned by n(), and joins the ad's images into a JSON
 * array string.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.f_2;
import com.hezan.sdk.g_2;
import com.hezan.sdk.i_2;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.util.List;

import org.json.JSONArray;

public class DrawMaterialConverter {

    /**
     * A failed cast or any other exception is swallowed, so a non-null material is returned with
     * whatever fields were set before the failure.
     */
    public static AdMaterial convert(g_2 ad) {

        AdMaterial adMaterial = new HezanAdInfo();

        try {
            com.hezan.sdk.i.a gmAdInfo = (com.hezan.sdk.i.a) ad;
            com.hezan.sdk.b.a p = gmAdInfo.n();
            // Only constant d of f_2 selects image mode 2 here, while the banner converter also
            // accepts constant e.
            if (p.f() == f_2.d) {
                adMaterial.setImageMode(2);
            } else {
                adMaterial.setImageMode(1);
            }
            adMaterial.setTitle(p.a());
            adMaterial.setDesc(p.b());

            // Images are read through the g_2 reference. A null or empty list leaves the image
            // urls unset.
            List<i_2> imgSet = ad.f();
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
            adMaterial.setDownloadUrl(p.d() ? p.I() : null);
            adMaterial.setClickUrl(p.J());
            adMaterial.setDeepLink(p.e());

        } catch (Exception e) {

        }
        return adMaterial;
    }
}
