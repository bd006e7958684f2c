/*
 * Wraps a loaded Beizi full-screen video ad as an interstitial material that the mediation layer
 * can display, and fans SDK events out to listeners. The loader creates it once the ad has loaded
 * and calls notifyShow, notifyClose and notifyClick from the SDK callbacks. show records the
 * caller's listener so that those later events reach it.
 */
package com.xyz.sdk.ad.source.bz.fullscreen;

import android.app.Activity;

import com.beizi.fusion.FullScreenVideoAd;
import com.xyz.sdk.ad.source.bz.MaterialMeta;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

import java.lang.ref.WeakReference;

public class BeiziFullScreenMaterial extends BaseInterstitialMaterial{

    private FullScreenVideoAd fullScreenAd;
    private WeakReference<Activity> activityRef;
    private IInterstitialListener listener;

    public BeiziFullScreenMaterial(FullScreenVideoAd fullScreenAd) {
        // The metadata for the base class is derived from the SDK ad object itself.
        super(MaterialMeta.from(fullScreenAd));
        this.fullScreenAd=fullScreenAd;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The exposure count and the caller's listener are recorded before the ad is checked. If
        // the ad is null or not yet loaded, nothing is displayed and no show callback follows.
        increaseExposedCount();
        this.listener=listener;
        this.activityRef = new WeakReference<>(activity);
        FullScreenVideoAd ad = this.fullScreenAd;
        if (ad!=null){
            if (ad.isLoaded()){
                ad.showAd(activity);
            }
        }
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    public void notifyShow() {
        // Each notify method informs the base-class interaction listener first and then the
        // listener given to show. Either may be null, and the show listener stays null until show
        // has been called.
        InteractionListener interactionListener = getInteractionListener();
        if (null != interactionListener) {
            interactionListener.onAdShow();
        }
        IInterstitialListener listener = this.listener;
        if (null != listener) {
            listener.onAdShow();
        }
    }

    public void notifyClose() {
        InteractionListener interactionListener = getInteractionListener();
        if (null != interactionListener) {
            interactionListener.onAdClose();
        }
        IInterstitialListener listener = this.listener;
        if (null != listener) {
            listener.onAdClose();
        }
    }

    public void notifyClick() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        IInterstitialListener listener = this.listener;
        if (null != listener) {
            listener.onAdClick();
        }
    }
}
