/*
 * Builds KsMaterialData for a splash ad by reading the SDK's AdResultData out of the ad object
 * through reflection, then copying fields from its first template and first ad info. The Field is
 * located once by findField and cached in a static. Any exception is swallowed, so the caller gets
 * whatever was set before the failure, with imageMode always 1.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.components.core.response.model.AdResultData;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsSplashMaterialConverter {

    /**
     * Shared cache across all conversions. It stays null until a lookup and setAccessible have
     * both succeeded.
     */
    public static Field adResultField;

    public static AdMaterial toSplashMaterial(KsSplashScreenAd ad) {
        KsMaterialData data = new KsMaterialData();
        // Set before the try, so it survives any failure below.
        data.setImageMode(1);
        try {
            if (adResultField == null) {
                // If findField returns null, the next line throws, the catch absorbs it, and the
                // lookup is tried again on the next call.
                adResultField = findField(ad, "a");
                adResultField.setAccessible(true);
            }
            AdResultData adResultData = (AdResultData) adResultField.get(ad);

            // Only the first template is read. An empty list throws here, leaving data with only
            // imageMode set.
            AdTemplate adTemplate = adResultData.getAdTemplateList().get(0);
            data.setLlsid("" + adTemplate.llsid);

            List<AdInfo> adInfoList = adTemplate.adInfoList;
            if (adInfoList != null && adInfoList.size() > 0) {
                AdInfo adInfo = adInfoList.get(0);
                AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
                data.setDesc(adBaseInfo.adDescription);
                // Falls back to productName when appName is empty. For example, an empty appName
                // and a productName of X give the title X.
                data.setTitle(TextUtils.isEmpty(adBaseInfo.appName) ? adBaseInfo.productName : adBaseInfo.appName);
                data.setAppName(adBaseInfo.appName);
                data.setPackageName(adBaseInfo.appPackageName);
                data.setIconUrl(adBaseInfo.appIconUrl);
                data.setDownloadUrl(adInfo.adConversionInfo.appDownloadUrl);
                data.setAdLabel(adInfo.adConversionInfo.h5Url);

                // Wraps only the first material URL, producing single-element JSON array text.
                JSONArray arr = new JSONArray();
                arr.put(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                data.setMaterialUrl(arr.toString());
            }

        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Walks from the runtime class up to, but not including, Object, and returns the first
     * declared field with that name, private ones included. It returns null if none matches.
     */
    protected static Field findField(Object instance, String name) {
        try {
            for (Class<?> clazz = instance.getClass();
                 clazz != Object.class;
                 clazz = clazz.getSuperclass()) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (Exception e) {
        }

        return null;
    }
}
