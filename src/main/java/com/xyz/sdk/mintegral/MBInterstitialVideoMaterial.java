/*
 * Wraps a loaded Mintegral interstitial video handler as a mediation interstitial material, with
 * metadata from MintegralVideoInfos.parseInterstitialVideo. The loader's listener calls the notify
 * methods: show and click go to both the base interaction listener and the listener given to
 * show(), close to the latter only.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

public class MBInterstitialVideoMaterial extends BaseInterstitialMaterial {
    private MBInterstitialVideoHandler videoHandler;
    /**
     * Set only in show(); while it is null, show and click reach only the interaction listener and
     * close reaches no one.
     */
    protected IInterstitialListener listener;

    public MBInterstitialVideoMaterial(MBInterstitialVideoHandler handler) {
        super(MintegralVideoInfos.parseInterstitialVideo(handler));

        this.videoHandler = handler;
    }

    public void notifyAdClick() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }

        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void notifyAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public void notifyAdShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void markVideoComplete() {
        // Sets the flag inherited from the base material; the loader calls this from the SDK's
        // video-complete callback.
        isVideoCompleted = true;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        this.listener = listener;
        // Exposure is counted before the handler's show() runs, once per call.
        increaseExposedCount();
        videoHandler.show();
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return true;
    }
}
