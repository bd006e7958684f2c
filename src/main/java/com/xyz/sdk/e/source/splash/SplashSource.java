/*
 * Loads a splash ad for the mediation layer and forwards its events to a SplashListener.
 * loadSplash posts the SDK ad creation and load onto the main handler, so it returns before
 * loading starts. The material is built in onAdLoaded and reused when onAdShown reports the
 * presentation.
 */
package com.xyz.sdk.e.source.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.IHandlerUtils;

public class SplashSource implements MediationAdapter {

    /**
     * Written on load and read on show. It stays null if onAdLoaded ran with no listener, and a
     * second loadSplash replaces both fields.
     */
    SplashMaterial material;
    SplashAd splashAd;

    @Override
    public void loadSplash(Activity activity, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        IHandlerUtils utils = CM.use(IHandlerUtils.class);
        utils.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Assigned before loadAd below, so onAdLoaded can wrap this same ad.
                splashAd = new SplashAd(activity, null, requestContext.slotId, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error) {
                        if (listener != null) {
                            // The SDK gives only a code, so the message is always "unknown".
                            listener.onError(error, "unknown");
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShown() {
                        if (listener != null) {
                            listener.onPresent(container, material);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {

                            // SplashConverter reads the loaded ad into an AdMaterial, which the
                            // SplashAdMaterial wraps together with the ad itself.
                            material = new SplashAdMaterial(splashAd, SplashConverter.convert(splashAd));
                            listener.onLoaded(container, material);
                        }
                    }


                    @Override
                    public void onAdTick(long millisUntilFinished) {
                        if (listener != null) {
                            listener.onAdTick(millisUntilFinished);
                        }
                        // A tick of 0 is reported both as a tick and as time over, in that order.
                        if (millisUntilFinished == 0) {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }
                    }
                }, 5000L);

                splashAd.loadAd();

            }
        });
    }


    @MainThread
    @Override
    public void cancel() {

    }
}
