/*
 * Creates an empty TanxAdMaterial for a reward video ad, fills it from the ad's bid data and
 * returns it as TanxAdMaterial.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.alimm.tanx.ui.ad.express.reward.ITanxRewardVideoExpressAd;

public class RewardBidInfoExtractor extends TanxBidInfoReader {
    public static TanxAdMaterial extractReward(ITanxRewardVideoExpressAd object) {
        TanxAdMaterial tanxAdMaterial = new TanxAdMaterial();
        fillExtras(object, tanxAdMaterial);
        return tanxAdMaterial;
    }
}
