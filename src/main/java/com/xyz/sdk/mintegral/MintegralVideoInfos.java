/*
 * Builds a MaterialInfo from the first campaign held by a Mintegral interstitial video handler,
 * plain or bidding, by following three non-public fields by reflection: the handler's inner
 * object, a manager inside it, and the manager's campaign list. Each parse method caches its own
 * Field objects in static fields on first use. Any failure is caught and printed, and the partly
 * or wholly empty info is returned; this includes a missing field, a null link or an empty list.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MintegralVideoInfos {
    /**
     * Each parse method caches the fields it resolves against its own handler's classes.
     */
    private static Field handlerField, managerField, campaignListField;
    /**
     * Field.get throws IllegalArgumentException on an object whose class does not declare the
     * field, so a Field found from one handler's chain cannot be used on the other.
     */
    private static Field bidHandlerField, bidManagerField, bidCampaignListField;

    public static MaterialInfo parseInterstitialVideo(MBInterstitialVideoHandler videoHandler) {
        MaterialInfo info = new MaterialInfo();
        try {
            // If the lookup finds nothing, setAccessible throws before anything is cached, so the
            // next call tries the lookup again.
            if (handlerField == null) {
                handlerField = findField(videoHandler, "a");
                handlerField.setAccessible(true);
            }

            Object handlerObject = handlerField.get(videoHandler);

            if (managerField == null) {
                managerField = findField(handlerObject, "j");
                managerField.setAccessible(true);
            }

            Object managetObject = managerField.get(handlerObject);

            if (campaignListField == null) {
                campaignListField = findField(managetObject, "N");
                campaignListField.setAccessible(true);
            }

            // The cast is unchecked, so the element type is only checked when an element is read
            // as CampaignEx below, inside the try.
            ArrayList<CampaignEx> listex = (ArrayList<CampaignEx>) campaignListField.get(managetObject);

            // Only the first campaign is read; an empty list throws IndexOutOfBoundsException,
            // which is caught below.
            CampaignEx campaignEx = listex.get(0);
            info.setId(campaignEx.getId());
            info.setAppName(campaignEx.getAppName());
            info.setDesc(campaignEx.getAppDesc());
            // Image mode 2 for video, against 1 in the banner parser.
            info.setImageMode(2);
            info.setIconUrl(campaignEx.getIconUrl());
            info.setImageUrl(campaignEx.getImageUrl());
            info.setVideoUrl(campaignEx.getVideoUrlEncode());
            info.setPackageName(campaignEx.getPackageName());
            info.setDeepLink(campaignEx.getDeepLinkURL());
            info.setEndCardUrl(campaignEx.getendcard_url());
            info.setClickUrl(campaignEx.getClickURL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Follows the same field names as parseInterstitialVideo, starting from the bidding handler
     * and using its own cached fields.
     */
    public static MaterialInfo parseBidInterstitialVideo(MBBidInterstitialVideoHandler videoHandler) {
        MaterialInfo info = new MaterialInfo();
        try {
            if (bidHandlerField == null) {
                bidHandlerField = findField(videoHandler, "a");
                bidHandlerField.setAccessible(true);
            }

            Object handlerObject = bidHandlerField.get(videoHandler);

            if (bidManagerField == null) {
                bidManagerField = findField(handlerObject, "j");
                bidManagerField.setAccessible(true);
            }

            Object managetObject = bidManagerField.get(handlerObject);

            if (bidCampaignListField == null) {
                bidCampaignListField = findField(managetObject, "N");
                bidCampaignListField.setAccessible(true);
            }

            ArrayList<CampaignEx> listex = (ArrayList<CampaignEx>) bidCampaignListField.get(managetObject);

            CampaignEx campaignEx = listex.get(0);
            info.setId(campaignEx.getId());
            info.setAppName(campaignEx.getAppName());
            info.setDesc(campaignEx.getAppDesc());
            info.setImageMode(2);
            info.setIconUrl(campaignEx.getIconUrl());
            info.setImageUrl(campaignEx.getImageUrl());
            info.setVideoUrl(campaignEx.getVideoUrlEncode());
            info.setPackageName(campaignEx.getPackageName());
            info.setDeepLink(campaignEx.getDeepLinkURL());
            info.setEndCardUrl(campaignEx.getendcard_url());
            info.setClickUrl(campaignEx.getClickURL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * Does the same lookup as the banner parser's findField: it searches declared fields from the
     * runtime class upward, stopping before Object. It returns null when no class matches or the
     * object is null.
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
