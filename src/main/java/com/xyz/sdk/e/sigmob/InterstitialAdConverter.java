package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.bidding.WindBiddingInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.xyz.sdk.mintegral.MaterialInfo;

/**
 * Only the material type is set. Plain and bidding ads give the same value, and the ad argument is
 * not read.
 */
public class InterstitialAdConverter {
    public static MaterialInfo toMaterial(WindInterstitialAd ad) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(2);
        return info;
    }

    public static MaterialInfo toMaterial(WindBiddingInterstitialAd ad) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(2);
        return info;
    }
}
