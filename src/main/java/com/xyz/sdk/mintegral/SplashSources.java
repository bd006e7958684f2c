/*
 * Gives every splash a new MaterialInfo with image mode 1, whatever the handler, null included.
 */
package com.xyz.sdk.mintegral;

import com.mbridge.msdk.out.MBSplashHandler;
import com.xyz.sdk.e.mediation.api.AdMaterial;

/**
 * Ad details of a splash. The SDK tells nothing about a splash's content, so only the image mode
 * is known.
 */
public class SplashSources {

    public static AdMaterial create(MBSplashHandler handler) {
        MaterialInfo info = new MaterialInfo();
        info.setImageMode(1);
        return info;
    }
}
