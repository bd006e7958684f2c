/*
 * Returns a MaterialInfo that only carries image mode 1; the handler argument is never read.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.out.MBInterstitialHandler;

public class MintegralInterstitialInfos {
    public static MaterialInfo parseInterstitial(MBInterstitialHandler interstitialHandler) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(1);

        return info;
    }
}
