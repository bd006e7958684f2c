/*
 * Wraps a loaded Beizi interstitial ad as a displayable interstitial material bound to the
 * activity it was created in. The loader builds it in onAdLoaded and later calls notifyShow,
 * notifyClose and notifyClick from the SDK callbacks. show stores the caller's listener, so those
 * events reach both the base-class interaction listener and that listener.
 */
package com.xyz.sdk.ad.source.bz.interstitial;

import android.app.Activity;

import com.beizi.fusion.InterstitialAd;
import com.xyz.sdk.ad.source.bz.MaterialMeta;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

public class BeiziInterstitialMaterial extends BaseInterstitialMaterial {

    private InterstitialAd interstitialAd;
    /**
     * This is the activity handed to the SDK when the ad was built, and it is returned by
     * getHostActivity. It can differ from the activity later passed to show.
     */
    private final Activity hostActivity;
    private IInterstitialListener listener;

    public BeiziInterstitialMaterial(Activity hostActivity, InterstitialAd interstitialAd) {
        super(MaterialMeta.from(interstitialAd));
        this.hostActivity = hostActivity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        increaseExposedCount();
        this.listener=listener;
        // showAd receives the activity given to show, not hostActivity, and is called without a
        // null or loaded check.
        interstitialAd.showAd(activity);
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public Activity getHostActivity() {
        return this.hostActivity;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    /**
     * The base-class listener is notified first, then the show listener. Both may be null, and the
     * show listener stays null until show runs.
     */
    public void notifyShow() {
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
