/*
 * Builds the mediation's ad details for a Beizi reward video as a fresh BeiZiMaterial with only
 * image mode 2 set; the ad argument is not read, so every reward video gets the same details.
 */
package com.xyz.sdk.e.source.rewardvideo;

import com.beizi.fusion.RewardedVideoAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.source.beizi.BeiZiMaterial;

/**
 * The ad details of a Beizi reward video. The SDK object tells nothing more about its creative, so the
 * details carry its kind: image mode 2 (video).
 */
public class RewardVideoConverter {

    public static AdMaterial convert(RewardedVideoAd ad) {
        BeiZiMaterial material = new BeiZiMaterial();
        material.setImageMode(2);
        return material;
    }
}
