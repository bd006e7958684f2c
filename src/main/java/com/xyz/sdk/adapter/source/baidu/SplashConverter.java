/*
 * Fills a BaiduMaterialData from a splash ad by reflection, following mAdProd and then its field
 * "K" to an inner object. From that object it reads a JSON string in "D" for the win URL, and the
 * fields Q, m and v for the id, image list and package name. Image mode is always set to 1 first.
 * Field objects are cached statically once found. Any failure outside the JSON step silently ends
 * the filling, keeping the values set so far.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.baidu.mobads.sdk.api.SplashAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过反射从SplashAd中读取素材数据
 */
public class SplashConverter {


    private static Field adProdField;
    private static Field innerField;
    private static Field fallbackField;
    private static Field idField;
    private static Field imagesField;
    private static Field packageNameField;

    public static AdMaterial toMaterial(SplashAd wrap) {
        AdMaterial materialData = new BaiduMaterialData();
        try {
            materialData.setImageMode(1);
            if (adProdField == null) {
                adProdField = SplashConverter.findDeclaredField(wrap, "mAdProd");
                adProdField.setAccessible(true);
            }
            Object adProd = adProdField.get(wrap);
            // K
            if (innerField == null) {
                innerField = SplashConverter.findDeclaredField(adProd, "K");
                innerField.setAccessible(true);
            }
            Object targetObj = innerField.get(adProd);
            // D 是一段 JSON，读取其中的 fallback 字段
            if (fallbackField == null) {
                fallbackField = SplashConverter.findDeclaredField(targetObj, "D");
                fallbackField.setAccessible(true);
            }
            // This step has its own catch. A missing or malformed JSON, or one without "fallback"
            // (getString throws), only leaves winUrl unset, and the id, image and package are
            // still read.
            try {
                String adJson = (String) fallbackField.get(targetObj);
                JSONObject ad = new JSONObject(adJson);
                materialData.setWinUrl(ad.getString("fallback"));
            } catch (Exception ignored) {

            }
            // Q
            if (idField == null) {
                idField = SplashConverter.findDeclaredField(targetObj, "Q");
                idField.setAccessible(true);
            }
            String id = (String) idField.get(targetObj);
            materialData.setId(id);
            // m
            if (imagesField == null) {
                imagesField = SplashConverter.findDeclaredField(targetObj, "m");
                imagesField.setAccessible(true);
            }
            String image = (String) imagesField.get(targetObj);
            // A non-null image becomes a one-element JSON array string such as ["s.jpg"]; null
            // leaves imageUrls unset.
            if (image != null) {
                JSONArray array = new JSONArray();
                array.put(image);
                materialData.setImageUrls(array.toString());
            }
            // v
            if (packageNameField == null) {
                packageNameField = SplashConverter.findDeclaredField(targetObj, "v");
                packageNameField.setAccessible(true);
            }
            String packageName = (String) packageNameField.get(targetObj);
            materialData.setPackageName(packageName);
        } catch (Exception ignored) {
        }

        return materialData;
    }

    /**
     * Returns the first declared match from the object's class upward, stopping before Object, or
     * null if there is none or the object is null.
     */
    public static Field findDeclaredField(final Object object, final String fieldName) {
        try {
            Class clazz = object.getClass();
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
