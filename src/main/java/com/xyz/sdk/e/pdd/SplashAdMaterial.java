/*
 * Wraps a loaded splash advert and its bid price around a delegate material built by
 * SplashAdvertReader. getECPMLevel reports the stored price as text. addView binds the container
 * to this material and reports a win price one below it, e.g. 80 gives 79. Waterfall loads pass
 * price 0, so they report -1.
 */
package com.xyz.sdk.e.pdd;

import android.app.Activity;
import android.view.ViewGroup;

import com.xunmeng.amiibo.splashAD.SplashAdvert;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class SplashAdMaterial extends SplashMaterial {

    private SplashAdvert advert;
    private int price;

    public SplashAdMaterial(SplashAdvert advert, int price, AdMaterial delegate) {
        super(delegate);
        this.advert = advert;
        this.price = price;
    }

    @Override
    public String getECPMLevel() {
        return price + "";
    }

    @Override
    public void addView(Activity activity, ViewGroup container) {
        ViewBindUtils.bind(container, this);
        int priceLow = price - 1;
        advert.notifyWinPrice(priceLow);
    }

    @Override
    public void registerDownloadListener(DownloadListener downloadListener) {

    }
}
