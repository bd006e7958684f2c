/*
 * Builds a HezanAdInfo material from a native ad of type h_2. It casts the ad to
 * com.hezan.sdk.i.b, reads display fields from the object returned by b(), and joins p.g()'s
 * images into a JSON array string. It also copies p.c() into the video url.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.h_2;
import com.hezan.sdk.i_2;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.util.List;

import org.json.JSONArray;

public class NativeMaterialConverter {

    /**
     * Any exception in the try block is swallowed, so the returned material may hold only the
     * fields set before the failure.
     */
    public static AdMaterial convert(h_2 ad) {

        AdMaterial adMaterial = new HezanAdInfo();
        try {
            com.hezan.sdk.b.a p = ((com.hezan.sdk.i.b) ad).b();

            //本地信息流native 当作video处理
            adMaterial.setImageMode(2);
            adMaterial.setTitle(p.a());
            adMaterial.setDesc(p.b());

            // Images come from p, not from the ad itself. A null or empty list leaves the image
            // urls unset.
            List<i_2> imgSet = p.g();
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
            // Of the converters here, only this one and the reward video converter set the video
            // url.
            adMaterial.setVideoUrl(p.c());
        } catch (Exception e) {

        }
        return adMaterial;
    }

}
