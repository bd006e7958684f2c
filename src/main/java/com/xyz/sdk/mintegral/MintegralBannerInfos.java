/*
 * Builds a MaterialInfo for the campaign shown in a Mintegral banner view by following a chain of
 * non-public fields by reflection: the view's controller, an inner object held by it, and the
 * CampaignEx held by that object. The three Field objects are resolved on first use and kept in
 * static fields, so every later call reads the same fields. findField looks each one up through
 * the class hierarchy. Any failure along the chain is caught and printed, and the caller still
 * gets the info with whatever was set before the failure.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.MBBannerView;

import java.lang.reflect.Field;

public class MintegralBannerInfos {

    /**
     * Cached once found. If findField returns null, setAccessible throws before anything is
     * cached, so the next call tries the lookup again.
     */
    private static Field controllerField;
    private static Field innerModelField;
    private static Field campaignField;

    // reads the campaign of a banner view through the SDK's private fields
    public static MaterialInfo parseBannerInfo(MBBannerView mbBannerView) {
        MaterialInfo info = new MaterialInfo();

        try {
            if (controllerField == null) {
                controllerField = findField(mbBannerView, "controller");
                controllerField.setAccessible(true);
            }

            Object controller = controllerField.get(mbBannerView);

            if (innerModelField == null) {
                innerModelField = findField(controller, "n");
                innerModelField.setAccessible(true);
            }

            Object innerModel = innerModelField.get(controller);


            if(campaignField == null) {
                campaignField = findField(innerModel, "e");
                campaignField.setAccessible(true);
            }

            CampaignEx campaignEx = (CampaignEx) campaignField.get(innerModel);
            // Reached only when every link in the chain resolved; the campaign's fields are copied
            // as they are, null included.
            info.setId(campaignEx.getId());
            info.setAppName(campaignEx.getAppName());
            info.setDesc(campaignEx.getAppDesc());
            info.setImageMode(1);
            info.setIconUrl(campaignEx.getIconUrl());
            info.setImageUrl(campaignEx.getImageUrl());
            info.setVideoUrl(campaignEx.getVideoUrlEncode());
            info.setPackageName(campaignEx.getPackageName());
            info.setDeepLink(campaignEx.getDeepLinkURL());
            info.setEndCardUrl(campaignEx.getendcard_url());
            info.setClickUrl(campaignEx.getClickURL());
        } catch (Exception e) {
            // A missing field, a null object in the chain or a failed cast all end here, and the
            // partly filled info is returned.
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Walks from the object's runtime class up through its superclasses, stopping before Object,
     * and returns the first declared field of that name, private ones included. It returns null
     * when no class declares it, or when object is null, since getClass then throws and the outer
     * catch returns null.
     */
    public static Field findField(Object object, String name) {
        try {

            Class<?> clazz = object.getClass();

            while (clazz != Object.class){
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                }
                clazz = clazz.getSuperclass();
            }

        } catch (Exception e1) {
            return null;
        }
        return null;
    }
}
