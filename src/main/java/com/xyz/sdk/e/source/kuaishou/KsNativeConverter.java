/*
 * Converts a Kuaishou native ad into a KsMaterialData in two stages. First it reads the ad's
 * public getters: description, images, video, icon, app and developer details, privacy URL and
 * permissions. Then it uses reflection on the ad template to get the llsid ad id, the package
 * name, the h5 or deeplink URL and the download URL. Any exception ends the copy silently and the
 * partly filled material is still returned, so fields copied through the getters survive a
 * reflection failure. Fields are cached in public statics, except the template and h5 URL fields,
 * which are resolved on every call.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.text.TextUtils;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class KsNativeConverter {

    public static AdMaterial convert(KsNativeAd ks) {
        KsMaterialData materialDetail = new KsMaterialData();
        try {
            materialDetail.setDesc(ks.getAdDescription());
            List<KsImage> imageList = ks.getImageList();
            // A null list leaves imageUrls unset, while an empty list still produces the text
            // "[]".
            if (imageList != null) {
                JSONArray jsonArray = new JSONArray();
                for (KsImage image : imageList) {
                    jsonArray.put(image.getImageUrl());
                }
                materialDetail.setImageUrls(jsonArray.toString());
            }
            materialDetail.setVideoUrl(ks.getVideoUrl());
            materialDetail.setIconUrl(ks.getAppIconUrl());
            // A material type of 1 maps to image mode 2, and every other value maps to 1; for
            // example, type 3 gives 1.
            materialDetail.setImageMode(ks.getMaterialType() == 1 ? 2 : 1);
            materialDetail.setAppName(ks.getAppName());
            materialDetail.setVersionName(ks.getAppVersion());
            materialDetail.setAuthorName(ks.getCorporationName());
            // The size is stored as text, so 1024 becomes "1024".
            materialDetail.setPackageSizeBytes(ks.getAppPackageSize() + "");
            materialDetail.setPrivacyUrl(ks.getAppPrivacyUrl());
            materialDetail.setPermissionsData(ks.getPermissionInfo());

            // This is resolved on every call, with a fallback to the field named "a".
            // setAccessible below applies to whichever lookup succeeded.
            adTemplateField = findField(ks, "mAdTemplate");
            if (adTemplateField == null) {
                adTemplateField = findField(ks, "a");
            }
            adTemplateField.setAccessible(true);
            Object adTemplate = adTemplateField.get(ks);

            // Cached lookups are resolved against the first template seen and reused for every
            // later ad.
            if (adInfoListField == null) {
                adInfoListField = findField(adTemplate, "adInfoList");
                adInfoListField.setAccessible(true);
            }
            if (llsidField == null) {
                llsidField = findField(adTemplate, "llsid");
                llsidField.setAccessible(true);
            }
            // Concatenation turns a null llsid into the text "null".
            materialDetail.setAdId(llsidField.get(adTemplate) + "");

            List adInfoList = (List) adInfoListField.get(adTemplate);
            // Only the first ad info is used. The video URL is not read here; it came from the
            // getter above.
            if (adInfoList != null && adInfoList.size() > 0) {
                Object info = adInfoList.get(0);
                if (adBaseInfoField == null) {
                    adBaseInfoField = findField(info, "adBaseInfo");
                    adBaseInfoField.setAccessible(true);
                }
                Object adBaseInfo = adBaseInfoField.get(info);
                if (appPackageNameField == null) {
                    appPackageNameField = findField(adBaseInfo, "appPackageName");
                    appPackageNameField.setAccessible(true);
                }
                materialDetail.setPackageName((String) appPackageNameField.get(adBaseInfo));

                if (adConversionInfoField == null) {
                    adConversionInfoField = findField(info, "adConversionInfo");
                    adConversionInfoField.setAccessible(true);
                }
                Object adConversionInfo = adConversionInfoField.get(info);
                // This lookup is repeated on every call because the fallback below can point the
                // shared static at deeplinkUrl; caching it would skip the h5 URL on later calls.
                h5UrlField = findField(adConversionInfo, "h5Url");
                h5UrlField.setAccessible(true);
                // falls back to the deeplink when there is no h5 url
                String h5Url = (String) h5UrlField.get(adConversionInfo);
                // An empty string triggers the deeplink fallback just as null does.
                if (TextUtils.isEmpty(h5Url)) {
                    h5UrlField = findField(adConversionInfo, "deeplinkUrl");
                    h5UrlField.setAccessible(true);
                    h5Url = (String) h5UrlField.get(adConversionInfo);
                }
                materialDetail.setH5Url(h5Url);

                if (appDownloadUrlField == null) {
                    appDownloadUrlField = findField(adConversionInfo, "appDownloadUrl");
                    appDownloadUrlField.setAccessible(true);
                }
                materialDetail.setDownloadUrl((String) appDownloadUrlField.get(adConversionInfo));
            }

        } catch (Exception e) {
        }
        return materialDetail;
    }

    /**
     * These statics are shared by all calls without synchronization. The template and h5 URL
     * fields are overwritten on every conversion.
     */
    public static Field adTemplateField;
    public static Field adInfoListField;
    public static Field adBaseInfoField;
    public static Field adConversionInfoField;

    public static Field llsidField;
    public static Field appPackageNameField;
    public static Field h5UrlField;
    public static Field appDownloadUrlField;

    // Looks up a declared field on the object's class or any of its superclasses.
    protected static Field findField(Object object, String fieldName) {
        // The search stops before Object. A null object fails at getClass, which the outer catch
        // turns into a null result.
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
