/*
 * Requests a splash ad from the Hezan SDK using a request built from the RequestContext, and
 * adapts the SDK's callback to a SplashListener. Errors pass through with their code, and a
 * timeout becomes error code -3 with the message "timeout". A loaded ad is converted by
 * SplashMaterialConverter and wrapped in a HezanSplashMaterial, which the listener receives
 * together with the target container. cancel() has no body, so a request already sent is not
 * withdrawn.
 */
package com.xyz.sdk.ads.source.hezan;

import android.app.Activity;
import android.view.ViewGroup;

import com.hezan.sdk.a_2;
import com.hezan.sdk.b_2;
import com.hezan.sdk.k_2;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * Hezan splash ad loader
 */
public class HezanSplashLoader implements MediationAdapter {

    @Override
    public void loadSplash(Activity activity, final RequestContext reqContext, final ViewGroup container, final SplashListener listener) {
        a_2.a().b().a(
                new b_2.a()
                        .a(1)
                        .a(reqContext.slotWidth)
                        .b(reqContext.slotHeight)
                        .c(reqContext.timeout)
                        .d(reqContext.appId)
                        .e(reqContext.slotId)
                        .f(reqContext.userId)
                        .b(reqContext.expressWidth)
                        .c(reqContext.expressHeight)
                        .g(reqContext.mediaExtra)
                        .h(reqContext.requestId)
                        .a(),
                new k_2.f() {
                    @Override
                    public void onError(int code, String msg) {
                        // Each callback checks the listener for null. With a null listener,
                        // results are dropped and no material is built.
                        if (listener != null) listener.onError(code, msg);
                    }

                    public void onTimeout() {
                        if (listener != null) listener.onError(-3, "timeout");
                    }

                    @Override
                    public void onSplashAdLoad(com.hezan.sdk.m splashAd) {
                        // The container is passed back unchanged. Nothing is added to it until the
                        // material's addView is called.
                        if (listener != null) {
                            HezanSplashMaterial material = new HezanSplashMaterial(splashAd,
                                    SplashMaterialConverter.convert(splashAd), listener);
                            listener.onLoaded(container, material);
                        }
                    }
                });
    }

    @Override
    public void cancel() {

    }
}
