/*
 * Builds a BaiduMaterialData from a patch video ad by reflection. It walks a chain of private
 * fields down to a raw JSON string, parses the first entry of its "ad" array, and copies selected
 * keys into the material. The Field objects are looked up on the first call and cached in static
 * fields, so later calls reuse them for objects of the same classes. Any failure stops the filling
 * and prints the stack trace, and the material is still returned with whatever was set.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.PatchVideoNative;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过反射从PatchVideoNative中读取素材数据
 */
public class PatchVideoConverter {

    private static Field adResponseField;
    private static Field nativeResponseField;
    private static Field feedsProdField;
    private static Field jsonField;

    public static AdMaterial toMaterial(PatchVideoNative wrap) {
        AdMaterial materialData = new BaiduMaterialData();
        try {
            // Each lookup runs only while its cached Field is null. If findDeclaredField returns
            // null, setAccessible throws and the outer catch ends the conversion.
            if (adResponseField == null) {
                adResponseField = PatchVideoConverter.findDeclaredField(wrap, "mAdResponse");
                adResponseField.setAccessible(true);
            }
            Object adResponse = adResponseField.get(wrap);
            // adNativeResponse
            if (nativeResponseField == null) {
                nativeResponseField = PatchVideoConverter.findDeclaredField(adResponse, "adNativeResponse");
                nativeResponseField.setAccessible(true);
            }
            Object nativeResponse = nativeResponseField.get(adResponse);
            // mFeedsProd
            if (feedsProdField == null) {
                feedsProdField = PatchVideoConverter.findDeclaredField(nativeResponse, "mFeedsProd");
                feedsProdField.setAccessible(true);
            }
            Object feedsProd = feedsProdField.get(nativeResponse);
            // n
            if (jsonField == null) {
                jsonField = PatchVideoConverter.findDeclaredField(feedsProd, "n");
                jsonField.setAccessible(true);
            }
            // The text read here is parsed as JSON. A missing or empty "ad" array throws and
            // leaves every later field unset.
            String rawJson = (String) jsonField.get(feedsProd);
            JSONObject json = new JSONObject(rawJson);
            JSONObject object = (JSONObject) json.optJSONArray("ad").get(0);
            String type = object.optString("type");
            // Only the type "video" gives mode 2; any other value, including a missing type, gives
            // 1.
            materialData.setImageMode("video".equals(type) ? 2 : 1);

            String w_picurl = object.optString("w_picurl"); // 大图
            ArrayList<String> imageUrls = new ArrayList<>();

            // An empty or missing w_picurl leaves imageUrls null; otherwise it becomes a
            // one-element JSON array string such as ["p.jpg"].
            if (!TextUtils.isEmpty(w_picurl)) {
                imageUrls.add(w_picurl);
                JSONArray urls = new JSONArray();
                for (String image : imageUrls) {
                    urls.put(image);
                }
                materialData.setImageUrls(urls.toString());
            }
            // optString returns an empty string for absent keys, so these fields become "" rather
            // than null when the JSON lacks them.
            materialData.setIconUrl(object.optString("icon"));
            materialData.setVideoUrl(object.optString("vurl"));
            materialData.setTitle(object.optString("tit"));
            materialData.setDesc(object.optString("desc"));
            materialData.setPackageName(object.optString("pk"));
            materialData.setId(object.optString("id"));
            materialData.setAppName(object.optString("appname"));
            materialData.setDownloadUrl(object.optString("curl")); // 点击后链接
            materialData.setWinUrl(object.optString("winurl")); // 展示后
        } catch (Exception e) {
            e.printStackTrace();
        }
        return materialData;
    }

    /**
     * Searches the object's class and then each superclass, stopping before Object, and returns
     * the first declared field with that name, or null. A null object makes getClass throw, which
     * is caught and also yields null.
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
