/*
 * Reads a native campaign into a new MaterialInfo. Any positive video length counts as video, and
 * a null campaign gives an info with nothing set.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.out.Campaign;
import com.xyz.sdk.e.mediation.api.AdMaterial;

/**
 * Ad details of a native campaign: its image, and video (2) or image (1) mode.
 */
public class NativeSources {

    public static AdMaterial parseCampaign(Campaign campaign) {
        MaterialInfo info = new MaterialInfo();
        if (campaign != null) {
            info.setImageUrl(campaign.getImageUrl());
            info.setImageMode(campaign.getVideoLength() > 0 ? 2 : 1);
        }
        return info;
    }
}
