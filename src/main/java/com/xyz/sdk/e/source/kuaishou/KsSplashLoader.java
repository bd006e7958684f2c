/*
 * loadSplash clears the cancel flag, checks the position id, then asks the SDK for one splash. It
 * answers the SplashListener with an error, or with onLoaded for the container and a
 * KsSplashMaterial built from the ad and its converted details. Both SDK callbacks check the flag
 * that cancel sets, so answers that arrive after cancel reach no listener.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IStringUtils;

/**
 * Splash adapter: loads one Kuaishou splash for the request's position id and hands it back as a
 * KsSplashMaterial, which puts the SDK's view into the container on addView.
 */
public class KsSplashLoader implements MediationAdapter {

    /**
     * Set by cancel; a load that answers afterwards is dropped.
     */
    private volatile boolean cancelled;

    @Override
    public void loadSplash(Activity activity, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        // Cleared at each load, so an adapter cancelled during an earlier load delivers results
        // again.
        cancelled = false;
        long posId = CM.use(IStringUtils.class).longValue(requestContext.slotId, 0L);
        if (posId <= 0) {
            // Unlike the reward video loader, this error is delivered synchronously, inside
            // loadSplash and on the calling thread.
            listener.onError(90001, "\u5e7f\u544a\u4f4d\u914d\u7f6e\u9519\u8bef");
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(posId).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!cancelled) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                if (cancelled) {
                    return;
                }
                // A load with no ad object is reported as error -1 "no ad" rather than passed on
                // as null.
                if (ad == null) {
                    listener.onError(-1, "no ad");
                    return;
                }
                listener.onLoaded(container, new KsSplashMaterial(ad, KsSplashMaterialConverter.toSplashMaterial(ad), listener));
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
