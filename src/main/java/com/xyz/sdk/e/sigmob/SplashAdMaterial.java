/*
 * Splash material that first binds itself to the given container and then asks the held splash ad
 * to show inside that container. The activity argument is not used.
 */
package com.xyz.sdk.e.sigmob;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class SplashAdMaterial extends SplashMaterial {
    WindSplashAD splashAd;
    public SplashAdMaterial(WindSplashAD ad, AdMaterial material) {
        super(material);
        splashAd = ad;
    }

    @Override
    public void addView(Activity activity, ViewGroup container) {
        ViewBindUtils.bind(container, this);
        splashAd.showAd(container);
    }
}
