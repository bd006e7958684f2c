/*
 * Builds MaterialDetail records for plain and bidding interstitial ads. Both overloads ignore the
 * ad and set only image mode 2, so the two kinds look the same downstream.
 */
package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.bidding.WindBiddingInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class InterstitialAdConverter {
    public static MaterialDetail toMaterial(WindInterstitialAd ad) {
        MaterialDetail info = new MaterialDetail();
        info.setImageMode(2);
        return info;
    }

    public static MaterialDetail toMaterial(WindBiddingInterstitialAd ad) {
        MaterialDetail info = new MaterialDetail();
        info.setImageMode(2);
        return info;
    }
}
