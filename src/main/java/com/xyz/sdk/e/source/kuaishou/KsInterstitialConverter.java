/*
 * Converts a Kuaishou interstitial ad into an AdMaterial by walking its internals through
 * reflection. The walk goes from the ad template (field "mAdTemplate", else "b") to the template's
 * adInfoList and llsid, then to the first entry's base, conversion and material info. Most Field
 * objects are cached in public statics and looked up only while null. The template and h5 URL
 * fields are resolved again on every call. Any exception stops the copy silently, and the partly
 * filled KsMaterialData is still returned.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsInterstitialAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

public class KsInterstitialConverter {

    public static AdMaterial convert(KsInterstitialAd ksInterstitialAd) {
        AdMaterial adMaterialData = new KsMaterialData();
        // Set before the try, so even a failed walk returns a material with image mode 2 for video
        // ads and 1 otherwise.
        adMaterialData.setImageMode(ksInterstitialAd.isVideo() ? 2 : 1);
        try {
            // This lookup runs on every call. The one-letter name is tried only when "mAdTemplate"
            // is not found.
            adTemplateField = findField(ksInterstitialAd, "mAdTemplate");
            if (adTemplateField == null) {
                adTemplateField = findField(ksInterstitialAd, "b");
                adTemplateField.setAccessible(true);
            }
            // The field is made accessible again here because the "mAdTemplate" branch does not
            // call setAccessible itself.
            adTemplateField.setAccessible(true);
            Object instance = adTemplateField.get(ksInterstitialAd);

            // Each cached Field is resolved against the first object that reaches this code and is
            // then reused for every later ad.
            if (adInfoListField == null) {
                adInfoListField = findField(instance, "adInfoList");
                adInfoListField.setAccessible(true);
            }

            if (llsidField == null) {
                llsidField = findField(instance, "llsid");
                llsidField.setAccessible(true);
            }
            // The llsid is turned into text by concatenation, so 123 becomes "123" and a null
            // becomes "null".
            adMaterialData.setAdId(llsidField.get(instance) + "");

            List list = (List) adInfoListField.get(instance);
            // Only the first ad info is read. A null or empty list leaves everything except the ad
            // id and image mode unset.
            if (list != null && list.size() > 0) {
                Object info = list.get(0);
                if (adBaseInfoField == null) {
                    adBaseInfoField = findField(info, "adBaseInfo");
                    adBaseInfoField.setAccessible(true);
                }
                Object adBaseInfo = adBaseInfoField.get(info);

                if (adDescriptionField == null) {
                    adDescriptionField = findField(adBaseInfo, "adDescription");
                    adDescriptionField.setAccessible(true);
                }
                adMaterialData.setDesc((String) adDescriptionField.get(adBaseInfo));

                if (appPackageNameField == null) {
                    appPackageNameField = findField(adBaseInfo, "appPackageName");
                    appPackageNameField.setAccessible(true);
                }
                adMaterialData.setPackageName((String) appPackageNameField.get(adBaseInfo));

                if (appNameField == null) {
                    appNameField = findField(adBaseInfo, "appName");
                    appNameField.setAccessible(true);
                }
                adMaterialData.setAppName((String) appNameField.get(adBaseInfo));

                if (appIconUrlField == null) {
                    appIconUrlField = findField(adBaseInfo, "appIconUrl");
                    appIconUrlField.setAccessible(true);
                }
                adMaterialData.setIconUrl((String) appIconUrlField.get(adBaseInfo));

                if (adConversionInfoField == null) {
                    adConversionInfoField = findField(info, "adConversionInfo");
                    adConversionInfoField.setAccessible(true);
                }
                Object adConversionInfo = adConversionInfoField.get(info);

                // This lookup is repeated on every call because the fallback below reassigns the
                // same static to the deeplinkUrl field. Caching it would make later calls read the
                // deeplink instead of the h5 URL.
                h5UrlField = findField(adConversionInfo, "h5Url");
                h5UrlField.setAccessible(true);

                // falls back to the deeplink when there is no h5 url
                String h5Url = (String) h5UrlField.get(adConversionInfo);
                // An empty string triggers the fallback just as null does.
                if (TextUtils.isEmpty(h5Url)) {
                    h5UrlField = findField(adConversionInfo, "deeplinkUrl");
                    h5UrlField.setAccessible(true);
                    h5Url = (String) h5UrlField.get(adConversionInfo);
                }
                adMaterialData.setH5Url(h5Url);
                // The download URL is copied whether or not the deeplink fallback was taken.
                if (appDownloadUrlField == null) {
                    appDownloadUrlField = findField(adConversionInfo, "appDownloadUrl");
                    appDownloadUrlField.setAccessible(true);
                }
                adMaterialData.setDownloadUrl((String) appDownloadUrlField.get(adConversionInfo));

                if (adMaterialInfoField == null) {
                    adMaterialInfoField = findField(info, "adMaterialInfo");
                    adMaterialInfoField.setAccessible(true);
                }
                Object adMaterialInfo = adMaterialInfoField.get(info);

                if (materialFeatureListField == null) {
                    materialFeatureListField = findField(adMaterialInfo, "materialFeatureList");
                    materialFeatureListField.setAccessible(true);
                }

                // Only the first feature's URL becomes the video URL; with no features, videoUrl
                // stays unset.
                List featureList = (List) materialFeatureListField.get(adMaterialInfo);
                if (featureList != null && featureList.size() > 0) {
                    Object materialFeature = featureList.get(0);

                    if (materialUrlField == null) {
                        materialUrlField = findField(materialFeature, "materialUrl");
                        materialUrlField.setAccessible(true);
                    }

                    adMaterialData.setVideoUrl((String) materialUrlField.get(materialFeature));
                }

            }
        } catch (Exception e) {
        }
        return adMaterialData;
    }


    /**
     * These statics are shared across all calls and threads without synchronization. Being public,
     * they can also be read or replaced from outside this class.
     */
    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field adBaseInfoField;
    public static Field adConversionInfoField;
    public static Field adMaterialInfoField;
    public static Field materialFeatureListField;


    public static Field llsidField;
    public static Field appPackageNameField;
    public static Field h5UrlField;
    public static Field appDownloadUrlField;
    public static Field adDescriptionField;
    public static Field appNameField;
    public static Field materialUrlField;
    public static Field appIconUrlField;

    // Looks up a declared field on the object's class or any of its superclasses.
    public static Field findField(Object object, String fieldName) {
        // The search stops before Object, so Object's own fields are never checked. A null object
        // throws at getClass, and the outer catch turns that into null as well.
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
