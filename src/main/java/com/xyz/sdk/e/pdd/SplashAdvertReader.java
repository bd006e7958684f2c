/*
 * Builds an AdMaterialInfo from a splash advert in the same way FeedsAdvertReader does for feed
 * adverts, except that the first field read on the advert is named "d". Both Field lookups run
 * once and are cached statically. SplashLoader calls buildMaterial on each load success and passes
 * the result to SplashAdMaterial as its delegate.
 */
package com.xyz.sdk.e.pdd;

import com.xunmeng.amiibo.AdvertData;
import com.xunmeng.amiibo.splashAD.SplashAdvert;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

public class SplashAdvertReader {
    private static Field advertField;
    private static Field dataField;


    public static AdMaterial buildMaterial(SplashAdvert advert) {
        AdMaterial materialInfo = new AdMaterialInfo();

        try {
            // This is set before the reflective reads, so a failed read still leaves image mode 1.
            materialInfo.setImageMode(1);

            if (advertField == null) {
                advertField = findField(advert, "d");
                advertField.setAccessible(true);
            }

            Object advertData = advertField.get(advert);

            if (dataField == null) {
                dataField = findField(advertData, "a");
                dataField.setAccessible(true);
            }

            AdvertData data = (AdvertData) dataField.get(advertData);

            if (data != null) {
                materialInfo.setAdId(data.getAdId());
                materialInfo.setTitle(data.getTitle());
                materialInfo.setDesc(data.getDescription());
                materialInfo.setVideoUrl(data.getVideoUrl());
                materialInfo.setIconUrl(data.getIconUrl());

                List<String> imgList = data.getImgList();

                if (imgList != null && imgList.size() > 0) {
                    materialInfo.setImageUrl(imgList.get(0));
                }
            }
        } catch (Exception exception) {
            // Failures are printed and the partly filled material is still returned, e.g. a null
            // field lookup leaves only image mode set.
            exception.printStackTrace();
        }
        return materialInfo;
    }


    /**
     * Walks up from the object's class, stopping before Object, and returns null when no class
     * declares the name.
     */
    public static Field findField(Object object, String fieldName) {
        try {
            Class clazz = object.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception exception) {

        }
        return null;
    }
}
