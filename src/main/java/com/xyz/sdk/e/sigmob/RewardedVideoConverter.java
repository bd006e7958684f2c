/*
 * Builds MaterialDetail records for plain and bidding rewarded-video ads. Both overloads ignore
 * the ad and set only image mode 2, so the two kinds produce identical detail.
 */
package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class RewardedVideoConverter {
    public static MaterialDetail toMaterial(WindRewardedVideoAd ad) {
        MaterialDetail info = new MaterialDetail();
        info.setImageMode(2);
        return info;
    }

    public static MaterialDetail toMaterial(WindBiddingRewardedAd ad) {
        MaterialDetail info = new MaterialDetail();
        info.setImageMode(2);
        return info;
    }
}
