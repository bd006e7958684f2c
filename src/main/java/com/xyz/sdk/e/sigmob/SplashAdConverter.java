/*
 * Builds the MaterialDetail for a splash ad; the ad is ignored and image mode 1 is always set.
 */
package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.Splash.WindSplashAD;
import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class SplashAdConverter {

    public static MaterialDetail toMaterial(WindSplashAD ad) {
        MaterialDetail info = new MaterialDetail();
        info.setImageMode(1);
        return info;
    }
}
