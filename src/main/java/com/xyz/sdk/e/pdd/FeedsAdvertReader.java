/*
 * Builds an AdMaterialInfo from a feed advert by reading the SDK's AdvertData through two
 * reflective steps: field "a" on the advert, then field "a" on the object it holds. Both Field
 * objects are looked up once and cached in static fields for all later calls, and findField finds
 * them by walking the class hierarchy. Exceptions are caught, so the caller gets a material even
 * when reading fails.
 */
package com.xyz.sdk.e.pdd;

import com.xunmeng.amiibo.AdvertData;
import com.xunmeng.amiibo.feedsAD.customized.FeedsCustomizedAdvert;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.List;

public class FeedsAdvertReader {
    private static Field advertField;
    private static Field dataField;

    public static AdMaterial buildMaterial(FeedsCustomizedAdvert advert) {
        AdMaterial material = new AdMaterialInfo();
        // If a lookup gives null or the value is not AdvertData, the exception lands in the catch
        // and the material keeps image mode 1 plus whatever was set before the failure.
        try {
            material.setImageMode(1);
            // The field is cached from the first advert, so later adverts are read with the Field
            // found on that first advert's class.
            if (advertField == null) {
                advertField = findField(advert, "a");
                advertField.setAccessible(true);
            }
            Object advertData = advertField.get(advert);
            if (dataField == null) {
                dataField = findField(advertData, "a");
                dataField.setAccessible(true);
            }

            AdvertData data = (AdvertData) dataField.get(advertData);
            if (data != null) {
                material.setAdId(data.getAdId());
                material.setTitle(data.getTitle());
                material.setDesc(data.getDescription());
                material.setVideoUrl(data.getVideoUrl());
                material.setIconUrl(data.getIconUrl());

                List<String> imgList = data.getImgList();
                if (imgList != null && imgList.size() > 0) {
                    material.setImageUrl(imgList.get(0));
                }
            }
        } catch (Exception exception) {

        }

        return material;
    }

    /**
     * Checks the object's class and then each superclass, stopping before Object, and returns the
     * first field declared with that name; returns null when none matches.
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
