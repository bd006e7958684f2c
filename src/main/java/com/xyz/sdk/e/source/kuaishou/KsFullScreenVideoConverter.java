/*
 * Converts a Kuaishou full-screen video ad into an AdMaterial. It reads the ad's field named "b"
 * through reflection as an AdInfo and copies its base, conversion and material info into a
 * KsMaterialData. The Field is looked up once and cached in a static. Any exception during the
 * copy is swallowed, so the caller receives whatever was set before the failure. The image mode is
 * always 2.
 */
package com.xyz.sdk.e.source.kuaishou;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsFullScreenVideoConverter {

    public static AdMaterial convert(KsFullScreenVideoAd ksFSVideoAd) {
        AdMaterial adMaterialData = new KsMaterialData();
        adMaterialData.setImageMode(2);
        try {
            // Only the first call searches for the field; every later call reuses the cached
            // Field.
            if (adInfoField == null) {
                adInfoField = findField(ksFSVideoAd, "b");
                adInfoField.setAccessible(true);
            }
            AdInfo adInfo = (AdInfo) adInfoField.get(ksFSVideoAd);
            AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
            List<String> appImageUrl = adBaseInfo.appImageUrl;
            // Image URLs are stored as JSON array text, for example ["u1","u2"]. A null or empty
            // list leaves imageUrls unset.
            if (appImageUrl != null && appImageUrl.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0, size = appImageUrl.size(); i < size; i++) {
                    jsonArray.put(appImageUrl.get(i));
                }
                adMaterialData.setImageUrls(jsonArray.toString());
            }
            adMaterialData.setIconUrl(adBaseInfo.appIconUrl);
            adMaterialData.setTitle(adBaseInfo.productName);
            adMaterialData.setDesc(adBaseInfo.adDescription);
            // For example, a creativeId of 42 becomes "42".
            adMaterialData.setAdId(String.valueOf(adBaseInfo.creativeId));

            adMaterialData.setAppName(adBaseInfo.appName);
            adMaterialData.setPackageName(adBaseInfo.appPackageName);

            // If adConversionInfo is null, the dereference below throws and the catch ends the
            // copy. The material keeps the fields already set above it.
            AdInfo.AdConversionInfo adConversionInfo = adInfo.adConversionInfo;
            adMaterialData.setDownloadUrl(adConversionInfo.appDownloadUrl);
            adMaterialData.setH5Url(adConversionInfo.h5Url);

            AdInfo.AdMaterialInfo adMaterialInfo = adInfo.adMaterialInfo;
            List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adMaterialInfo.materialFeatureList;
            // Only the first material feature supplies the video URL; with none, videoUrl stays
            // unset.
            if (materialFeatureList != null && materialFeatureList.size() > 0) {
                AdInfo.AdMaterialInfo.MaterialFeature materialFeature = materialFeatureList.get(0);
                adMaterialData.setVideoUrl(materialFeature.materialUrl);
            }
        } catch (Exception e) {
        }
        return adMaterialData;
    }

    private static Field adInfoField;

    // Looks up a declared field on the object's class or any of its superclasses.
    public static Field findField(Object object, String fieldName) {
        // The search stops before Object, so Object's own fields are never checked. A null object
        // throws at getClass, which the outer catch also turns into null.
        try {
            Class cl = object.getClass();
            while (cl != Object.class) {
                try {
                    return cl.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    cl = cl.getSuperclass();
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }
}
