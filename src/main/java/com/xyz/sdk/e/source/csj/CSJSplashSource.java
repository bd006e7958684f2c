/*
 * Loads a splash for the mediation splash flow, and cancel can drop an answer that arrives late.
 * loadSplash clears the cancel flag, builds a one-ad slot sized in px, and reports the outcome to
 * the listener only while not cancelled. A late ad is destroyed instead. One instance holds one
 * flag, so a new load resets a cancel made for an earlier one.
 */
package com.xyz.sdk.e.source.csj;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTSplashObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * Splash adapter: loads one splash ad for the request's slot and reports it through
 * SplashListener.onLoaded as a CSJSplashMaterial, which renders on addView. The image size is the
 * request's slot size, else the screen's.
 */
public class CSJSplashSource implements MediationAdapter {

    /**
     * Set by cancel; a load that answers afterwards is dropped.
     */
    private volatile boolean cancelled;

    @Override
    public void loadSplash(Activity activity, RequestContext requestContext, final ViewGroup container,
                           final SplashListener listener) {
        cancelled = false;
        // Uses the activity's metrics, while the feed sources read the system metrics.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(requestContext.slotId)
                .setImageAcceptedSize(requestContext.slotWidth > 0 ? requestContext.slotWidth : metrics.widthPixels,
                        requestContext.slotHeight > 0 ? requestContext.slotHeight : metrics.heightPixels)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        CSJSdkManager.createVfNative(activity).loadSplash(slot, new TTVfNative.SplashVfListener() {
            @Override
            public void onError(int code, String message) {
                // After a cancel, or with a null listener, the error is dropped without notice.
                if (!cancelled && listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onSplashLoad(TTSplashObject ad) {
                // An ad that no one will take is destroyed here, since no material will ever own
                // it.
                if (cancelled || listener == null) {
                    if (ad != null) {
                        ad.destroy();
                    }
                    return;
                }
                if (ad == null) {
                    // A null ad on a live load is reported as error -1 "no ad", matching deliver
                    // in the feed sources.
                    listener.onError(-1, "no ad");
                    return;
                }
                listener.onLoaded(container, new CSJSplashMaterial(ad, listener));
            }
        });
    }

    /**
     * Drops the load in flight. A material already handed back stays usable, since the rounds may
     * still show it.
     */
    @Override
    public void cancel() {
        cancelled = true;
    }
}
