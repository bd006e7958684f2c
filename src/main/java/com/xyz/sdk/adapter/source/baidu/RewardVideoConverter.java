/*
 * Fills a BaiduMaterialData from a reward video ad by reflection. It reads the private mAdProd
 * field, then that object's field "y". From the result it copies the fields Q, l, m, w and v into
 * the id, icon URL, image list, video URL and package name. Field objects are cached in static
 * fields after the first lookup. Any exception is swallowed, and the material is returned with the
 * values set before it.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

import org.json.JSONArray;

/**
 * 通过反射从RewardVideoAd中读取素材数据
 */
public class RewardVideoConverter {


    private static Field adProdField;
    private static Field innerField;
    private static Field idField;
    private static Field iconField;
    private static Field imagesField;
    private static Field videoUrlField;
    private static Field packageNameField;

    public static AdMaterial toMaterial(RewardVideoAd wrap) {
        AdMaterial materialData = new BaiduMaterialData();
        try {
            // Image mode is set before any reflection, so it is 2 even when every later read
            // fails.
            materialData.setImageMode(2);
            // mAdProd
            if (adProdField == null) {
                // A lookup that finds nothing makes setAccessible throw, which silently ends the
                // conversion.
                adProdField = RewardVideoConverter.findDeclaredField(wrap, "mAdProd");
                adProdField.setAccessible(true);
            }
            Object adProd = adProdField.get(wrap);
            // y
            if (innerField == null) {
                innerField = RewardVideoConverter.findDeclaredField(adProd, "y");
                innerField.setAccessible(true);
            }
            // Every later field is read from this inner object and cast to String, so a field of
            // another type throws and stops the rest.
            Object targetObj = innerField.get(adProd);
            // Q
            if (idField == null) {
                idField = RewardVideoConverter.findDeclaredField(targetObj, "Q");
                idField.setAccessible(true);
            }
            String id = (String) idField.get(targetObj);
            materialData.setId(id);
            // l
            if (iconField == null) {
                iconField = RewardVideoConverter.findDeclaredField(targetObj, "l");
                iconField.setAccessible(true);
            }
            String iconUrl = (String) RewardVideoConverter.iconField.get(targetObj);
            materialData.setIconUrl(iconUrl);
            // m
            if (imagesField == null) {
                imagesField = RewardVideoConverter.findDeclaredField(targetObj, "m");
                imagesField.setAccessible(true);
            }
            String image = (String) imagesField.get(targetObj);
            // A non-null image is wrapped as a one-element JSON array string, for example
            // ["i.png"]; null leaves imageUrls unset.
            if (image != null) {
                JSONArray urls = new JSONArray();
                urls.put(image);
                materialData.setImageUrls(urls.toString());
            }
            // w
            if (videoUrlField == null) {
                videoUrlField = RewardVideoConverter.findDeclaredField(targetObj, "w");
                videoUrlField.setAccessible(true);
            }
            String url = (String) videoUrlField.get(targetObj);
            // Unlike the image, these values are stored as they are, null included.
            materialData.setVideoUrl(url);
            // v
            if (packageNameField == null) {
                packageNameField = RewardVideoConverter.findDeclaredField(targetObj, "v");
                packageNameField.setAccessible(true);
            }
            String packageName = (String) packageNameField.get(targetObj);
            materialData.setPackageName(packageName);
        } catch (Exception ignored) {
        }

        return materialData;
    }

    /**
     * Finds a declared field on the object's class or one of its superclasses, or returns null.
     */
    public static Field findDeclaredField(final Object object, final String fieldName) {
        try {
            Class clazz = object.getClass();
            // A null object fails in getClass, and the outer catch turns that into a null result.
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (final NoSuchFieldException e) {
                }
                clazz = clazz.getSuperclass();
            }
        } catch (final Exception ignored) {
        }

        return null;
    }
}
