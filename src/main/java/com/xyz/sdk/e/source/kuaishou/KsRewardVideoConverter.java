/*
 * Converts a Kuaishou reward video ad into an AdMaterial using reflection. It reads the ad
 * template (field "mAdTemplate", else "b"), takes the template's llsid as the ad id, and copies
 * the first ad info's base, conversion and material data into a KsMaterialData. Most Field objects
 * are cached in public statics after their first lookup, while the template and h5 URL fields are
 * looked up on each call. Any exception silently stops the copy, and the material is returned with
 * whatever was filled in so far.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoConverter {

    public static AdMaterial convert(KsRewardVideoAd rewardVideoAd) {
        AdMaterial adMaterialData = new KsMaterialData();
        try {
            // The image mode is fixed at 2 and is set before any reflection that could throw.
            adMaterialData.setImageMode(2);
            // This runs on every call. "b" is only searched when "mAdTemplate" is not found.
            adTemplateField = findField(rewardVideoAd, "mAdTemplate");
            if (adTemplateField == null) {
                adTemplateField = findField(rewardVideoAd, "b");
                adTemplateField.setAccessible(true);
            }
            // setAccessible is repeated here because the "mAdTemplate" branch skips it.
            adTemplateField.setAccessible(true);
            Object instance = adTemplateField.get(rewardVideoAd);

            // Fields cached here are found on the first template processed and reused for every
            // later ad.
            if (adInfoListField == null) {
                adInfoListField = findField(instance, "adInfoList");
                adInfoListField.setAccessible(true);
            }

            if (llsidField == null) {
                llsidField = findField(instance, "llsid");
                llsidField.setAccessible(true);
            }
            // For example, an llsid of 123 becomes "123"; a null llsid becomes "null".
            adMaterialData.setAdId(llsidField.get(instance) + "");

            List list = (List) adInfoListField.get(instance);
            // With a null or empty list, only the image mode and ad id end up set.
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

                // This lookup is not cached because the fallback below reassigns the shared static
                // to deeplinkUrl. A fresh lookup makes each call try h5Url first.
                h5UrlField = findField(adConversionInfo, "h5Url");
                h5UrlField.setAccessible(true);

                // falls back to the deeplink when there is no h5 url
                String h5Url = (String) h5UrlField.get(adConversionInfo);
                // TextUtils.isEmpty treats both null and "" as missing.
                if (TextUtils.isEmpty(h5Url)) {
                    h5UrlField = findField(adConversionInfo, "deeplinkUrl");
                    h5UrlField.setAccessible(true);
                    h5Url = (String) h5UrlField.get(adConversionInfo);
                }
                adMaterialData.setH5Url(h5Url);
                // The download URL is read from the same conversion info, whichever URL was chosen
                // above.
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

                // Only the first feature's URL becomes the video URL; a null or empty list leaves
                // it unset.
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
     * These statics are public and shared across all calls and threads without synchronization.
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
    protected static Field findField(Object object, String fieldName) {
        // The search stops before Object. A null object throws at getClass, and the outer catch
        // returns null for it.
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
