package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.xyz.sdk.mintegral.MaterialInfo;

/**
 * Only the material type is set. Plain and bidding rewarded ads give the same value, and the ad
 * argument is not read.
 */
public class RewardedVideoConverter {
    public static MaterialInfo toMaterial(WindRewardedVideoAd ad) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(2);
        return info;
    }

    public static MaterialInfo toMaterial(WindBiddingRewardedAd ad) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(2);
        return info;
    }
}
