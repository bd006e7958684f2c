/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

/**
 * The full content of one ad, which the app's info readers take out of the SDK objects.
 */
public class CampaignEx extends Campaign {
    public String id;
    public String appName;
    public String appDesc;
    public String iconUrl;
    public String videoUrl;
    public String packageName;
    public String deepLink;
    public String endcardUrl;
    public String clickUrl;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrlEncode() {
        return videoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeepLinkURL() {
        return deepLink;
    }

    public String getendcard_url() {
        return endcardUrl;
    }

    public String getClickURL() {
        return clickUrl;
    }
}
