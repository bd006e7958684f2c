/*
 * Adapts one Hezan splash ad to the SplashMaterial base. It reports the ad's ECPM level and
 * attaches a download listener at most once, and only for download ads. In addView it binds the
 * material to the container, registers SDK callbacks that forward to the SplashListener, and then
 * adds the SDK's view to the container.
 */
package com.xyz.sdk.ads.source.hezan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class HezanSplashMaterial extends SplashMaterial {

    com.hezan.sdk.m splashAd;
    SplashListener listener;
    private com.hezan.sdk.j.a downloadListener;

    public HezanSplashMaterial(com.hezan.sdk.m splashAd, AdMaterial materialInfo, SplashListener listener) {
        super(materialInfo);
        this.splashAd = splashAd;
        this.listener = listener;
    }

    @Override
    public String getECPMLevel() {
        return splashAd.b();
    }

    @Override
    public void registerDownloadListener(DownloadListener listener) {
        super.registerDownloadListener(listener);

        // The base class records the listener first, and the SDK-side listener is attached only
        // under the checks in bindDownloadListener.
        bindDownloadListener(splashAd, this);
    }

    /**
     * Returns early for non-download materials and when a listener is already attached. Otherwise
     * it creates one through DownloadListenerFactory and attaches it to the SDK ad, so later
     * registrations update only the base class's record.
     */
    private void bindDownloadListener(com.hezan.sdk.m sourceAd, SplashMaterial material) {
        if (!material.isDownload()) return;

        if (downloadListener != null) return;

        downloadListener = DownloadListenerFactory.create(material);
        sourceAd.a(downloadListener);
    }


    @Override
    public void addView(final Activity activity, final ViewGroup container) {
        // The material is bound to the container before any SDK callback is registered or the ad
        // view is added.
        ViewBindUtils.bind(container, this);
        splashAd.a(new com.hezan.sdk.m.a() {
            @Override
            public void onAdShow(View view) {
                if (listener != null) {
                    // The presented callback passes this material back with the container, so the
                    // listener can tell which material appeared where.
                    listener.onPresent(container, HezanSplashMaterial.this);
                }
            }

            @Override
            public void onAdClicked(View view) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        });
        // The view is taken from the SDK ad's no-argument a() and added only after the interaction
        // callbacks are set.
        container.addView(splashAd.a());
    }
}
