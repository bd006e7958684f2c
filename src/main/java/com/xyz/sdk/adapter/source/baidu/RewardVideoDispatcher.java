/*
 * Relays reward video events to the listeners of one material: the interaction listener and
 * material set by bind, and the reward listener set by setListener. Each notify method skips any
 * listener that is still null.
 */
package com.xyz.sdk.adapter.source.baidu;

import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

public class RewardVideoDispatcher {

    private RewardVideoMaterial material;
    private InteractionListener interactionListener;
    private IRewardVideoListener listener;

    public void notifyClick() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public void notifyShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void notifyVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /**
     * Completion is reported with result 1, and then the material's own listener is cleared, so
     * its activity destroy callback does not report completion a second time.
     */
    public void notifyComplete() {
        if (listener != null) {
            RewardVideoResult result = new RewardVideoResult(1);
            listener.onComplete(result);
        }
        if (material != null) {
            material.clearListener();
        }
    }

    public void notifyError(int code, String reason) {
        if (listener != null) {
            RewardVideoError err = new RewardVideoError(code, reason);
            listener.onError(err);
        }
    }

    public void setListener(IRewardVideoListener listener) {
        this.listener = listener;
    }

    public void bind(InteractionListener interactionListener, RewardVideoMaterial material) {
        this.interactionListener = interactionListener;
        this.material = material;
    }
}
