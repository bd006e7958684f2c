package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.Splash.WindSplashAD;
import com.xyz.sdk.mintegral.MaterialInfo;

public class SplashAdConverter {

    /**
     * Always material type 1; nothing is read from the ad.
     */
    public static MaterialInfo toMaterial(WindSplashAD ad) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(1);
        return info;
    }
}
