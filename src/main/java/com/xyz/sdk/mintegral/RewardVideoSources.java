/*
 * Gives each reward video, bid or not, a new MaterialInfo with only image mode 2 set. Both create
 * methods ignore their handler, so a null handler gives the same result.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.xyz.sdk.e.mediation.api.AdMaterial;

/**
 * Ad details of a reward video. The SDK tells nothing about a video's content, so only the image
 * mode (2, video) is known; the handler may be null (a material that only carries a bid).
 */
public class RewardVideoSources {

    public static AdMaterial create(MBRewardVideoHandler handler) {
        return video();
    }

    public static AdMaterial create(MBBidRewardVideoHandler handler) {
        return video();
    }

    private static AdMaterial video() {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(2);
        return info;
    }
}
