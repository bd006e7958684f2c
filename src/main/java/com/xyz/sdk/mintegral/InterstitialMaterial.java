/*
 * Wraps an interstitial handler and relays its events to two listeners. show stores the listener
 * it is given, counts an exposure and tells the handler to show. The public notify methods let the
 * handler's callbacks report clicks, impressions and closes, first to the interaction listener and
 * then to the stored one. A notify call before show reaches only the interaction listener, because
 * the stored listener is still null.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;

import com.mbridge.msdk.out.MBInterstitialHandler;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

public class InterstitialMaterial extends BaseInterstitialMaterial {

    private MBInterstitialHandler interstitialHandler;

    private IInterstitialListener listener;

    public InterstitialMaterial(MBInterstitialHandler interstitialHandler) {
        // The material info is parsed from the handler before the field is set.
        super(MintegralInterstitialInfos.parseInterstitial(interstitialHandler));
        this.interstitialHandler = interstitialHandler;
    }

    @Override
    public int getMaterialType() {
        // Every interstitial reports type 3, whatever its content.
        return 3;
    }

    @Override
    public void show(Activity activityContext, IInterstitialListener listener) {
        this.listener = listener;
        this.increaseExposedCount();
        interstitialHandler.show();
    }

    public void notifyAdClick() {
        InteractionListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        IInterstitialListener listener = this.listener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void notifyAdShow() {
        InteractionListener interactionListener = this.getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        IInterstitialListener listener = this.listener;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Close goes only to the listener passed to show, not to the interaction listener.
     */
    public void notifyAdClose() {
        IInterstitialListener listener = this.listener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public boolean isDownload() {
        return true;
    }

}
