/*
 * Splash material that holds the SDK splash ad. addView binds the container to this material with
 * ViewBindUtils before the SDK shows the ad into it, and the material reports that it may be
 * removed.
 */
package com.xyz.sdk.e.source.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.beizi.fusion.SplashAd;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class SplashAdMaterial extends SplashMaterial {

    SplashAd splashAd;

    public SplashAdMaterial(SplashAd splashAd,AdMaterial material) {
        super(material);
        this.splashAd = splashAd;
    }


    @Override
    public void addView(Activity activity, ViewGroup viewGroup) {
        ViewBindUtils.bind(viewGroup, this);
        splashAd.show(viewGroup);
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
