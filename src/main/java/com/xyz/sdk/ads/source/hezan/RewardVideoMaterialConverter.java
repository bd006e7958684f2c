/*
 * Builds a HezanAdInfo material from a reward video ad. It casts the ad to com.hezan.sdk.i.d,
 * reads display fields from the object returned by f(), and fixes the image mode at 2. It also
 * copies p.c() into the video url.
 */
package com.xyz.sdk.ads.source.hezan;

import com.hezan.sdk.i_2;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.util.List;

import org.json.JSONArray;

public class RewardVideoMaterialConverter {


    /**
     * A failed cast or any other exception is swallowed. HezanRewardVideoMaterial still gets a
     * non-null material, possibly with fields missing.
     */
    public static AdMaterial convert(com.hezan.sdk.l ad) {

        AdMaterial adMaterial = new HezanAdInfo();
        try {

            com.hezan.sdk.b.a p = ((com.hezan.sdk.i.d) ad).f();
            adMaterial.setImageMode(2);
            adMaterial.setTitle(p.a());
            adMaterial.setDesc(p.b());

            //把多个图片拼接成一个JSON字符串
            List<i_2> imgSet = p.g();
            // A null or empty list leaves the image urls unset.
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
            // The download url is filled only when p.d() is true, and set to null otherwise.
            adMaterial.setDownloadUrl(p.d() ? p.I() : null);
            adMaterial.setClickUrl(p.J());
            adMaterial.setDeepLink(p.e());
            adMaterial.setVideoUrl(p.c());

        } catch (Exception e) {

        }
        return adMaterial;
    }


}
