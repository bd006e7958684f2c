/*
 * Copies creative details from a Tanx ad object's bid data into a TanxAdMaterial by reflection,
 * for the extractor subclasses. fillExtras reads one field from the ad, then a second from that
 * value, casts it to BidInfo and parses its raw JSON. The two Field handles are static caches
 * shared by all calls. Any exception is printed and leaves the material holding only what was set
 * before it.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.alimm.tanx.core.ad.bean.BidInfo;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class TanxBidInfoReader {

    /**
     * Both fields are looked up again whenever an object is not of the class that declares them.
     */
    private static Field adField = null;
    private static Field bidField = null;

    // Reads the SDK's internal BidInfo through its private fields "a" and "c"
    public static void fillExtras(Object obj, TanxAdMaterial adMaterial) {
        try {
            if (adField == null || !adField.getDeclaringClass().isInstance(obj)) {
                adField = findField(obj, "a");
                adField.setAccessible(true);
            }
            // When findField finds nothing it returns null, so setAccessible above throws and the
            // catch ends the method with nothing set.
            Object tanxAd = adField.get(obj);

            if (bidField == null || !bidField.getDeclaringClass().isInstance(tanxAd)) {
                bidField = findField(tanxAd, "c");
                bidField.setAccessible(true);
            }
            BidInfo bidInfo = (BidInfo) bidField.get(tanxAd);

            adMaterial.setH5Url(bidInfo.getClickThroughUrl());
            adMaterial.setAdId(bidInfo.getCreativeId());

            String jsonStr = bidInfo.getRawJsonStr();
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject materials = jsonObject.getJSONObject("materials");

            // getString throws when img_url is absent, which also skips adv_name, title and
            // description. The one URL is stored as a JSON array string, e.g. img.png becomes
            // ["img.png"].
            String img_url = materials.getString("img_url");

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(img_url);
            adMaterial.setImageUrls(jsonArray.toString());
            if (materials.has("adv_name")) {
                adMaterial.setAppName(materials.getString("adv_name"));
            }
            if (materials.has("title")) {
                adMaterial.setTitle(materials.getString("title"));
            }
            if (materials.has("description")) {
                adMaterial.setDesc(materials.getString("description"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks from the object's runtime class up through its superclasses and returns the first
     * declared field with that name, private ones included. Returns null when no class below
     * Object declares it, or when obj is null, since getClass then throws and the outer catch
     * swallows it.
     */
    public static Field findField(Object obj, String name) {
        try {
            Class clazz = obj.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException ex) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
