/*
 * Loads and shows one splash ad from the ad SDK inside the caller's container and passes the SDK's
 * events on to the mediation SplashListener. loadSplash makes the container visible, posts to it,
 * picks a request size and creates the SplashAdvert that fetches and shows itself in the
 * container. The callbacks share two fields with that code. splashAd must be set before a
 * load-success callback builds the material, and onADExposure needs splashMaterial to report the
 * ad as presented. Both SDK failure callbacks report code -1.
 */
package com.xyz.sdk.e.pdd;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.CloseType;
import com.xunmeng.amiibo.splashAD.SplashADListener;
import com.xunmeng.amiibo.splashAD.SplashAdvert;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

public class SplashLoader implements MediationAdapter {

    private static final String TAG = "PDDSplashLoader";
    /**
     * Set only by a load-success callback and only when a listener is present; read by
     * onADExposure.
     */
    private SplashMaterial splashMaterial;
    /**
     * Assigned inside the posted runnable just before the fetch starts.
     */
    private SplashAdvert splashAd;

    @Override
    public void loadSplash(final Activity activity, final RequestContext context, final ViewGroup container, final SplashListener listener) {
        final SplashADListener adListener = new SplashADListener() {

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }


            @Override
            public void onADDismissed(CloseType closeType) {
                Log.i(TAG, "onADDismissed, closeType: " + closeType.type);
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
                // An exposure that comes before any load success, or with no listener, reports
                // nothing.
                if (listener != null && splashMaterial != null) {
                    listener.onPresent(container, splashMaterial);
                }

            }

            @Override
            public void onADLoadFailure(Exception e) {
                Log.i(TAG, "onADLoadFailure");
                if (listener != null) {
                    listener.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onADLoadSuccessBidding(int price) {
                Log.i(TAG, "onADLoadSuccessBidding");
                if (listener != null) {
                    // Reads the splashAd field, which the runnable assigned before fetching; the
                    // bid price becomes the material's eCPM.
                    splashMaterial = new SplashAdMaterial(splashAd, price,
                        SplashAdvertReader.buildMaterial(splashAd));
                    listener.onLoaded(container, splashMaterial);
                }
            }

            @Override
            public void onADLoadSuccessWaterFall() {
                Log.i(TAG, "onADLoadSuccessNormal");
                if (listener != null) {
                    // No price comes on this path, so the material's eCPM is "0".
                    splashMaterial = new SplashAdMaterial(splashAd, 0,
                        SplashAdvertReader.buildMaterial(splashAd));
                    listener.onLoaded(container, splashMaterial);
                }
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "onADPresent");

            }

            @Override
            public void onLandViewDismissed() {
                Log.i(TAG, "onLandViewDismissed");
            }

            @Override
            public void onRenderFailed() {
                Log.i(TAG, "onRenderFailed");
                if (listener != null) {
                    listener.onError(-1, "onRenderFailed");
                }
            }
        };


        // The size is read inside a posted runnable because getWidth and getHeight return 0 until
        // the container has been laid out.
        container.setVisibility(View.VISIBLE);
        container.post(new Runnable() {
            @Override
            public void run() {
                int imgWidth = container.getWidth();
                int imgHeight = container.getHeight();
                // Fallback order is the measured size, then the request's slot size if both values
                // are positive, then the screen width with a height 1.5 times that, e.g. 1080 wide
                // gives 1080 by 1620.
                if (imgWidth == 0 || imgHeight == 0) {
                    if (context.slotWidth > 0 && context.slotHeight > 0) {
                        imgWidth = context.slotWidth;
                        imgHeight = context.slotHeight;
                    } else {
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
                        imgWidth = outMetrics.widthPixels;
                        imgHeight = (int) (imgWidth * 1.5f);
                    }
                }
                AdvertParam advertParam = new AdvertParam(context.slotId, imgWidth, imgHeight, 1);
                splashAd = new SplashAdvert(advertParam, adListener);

                // The advert fetches and shows itself in the container; every outcome comes back
                // through adListener.
                splashAd.fetchAndShowIn(container);
            }
        });


    }

    @Override
    public void cancel() {

    }
}
