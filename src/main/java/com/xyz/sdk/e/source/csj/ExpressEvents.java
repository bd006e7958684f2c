/*
 * Forwards express-ad callbacks from the SDK to the material's current interaction listener. It
 * reads that listener at each event, so a later bind redirects events without registering again.
 * Every event is dropped while the material has no listener.
 */
package com.xyz.sdk.e.source.csj;

import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseMaterial;

/**
 * Hands an express ad's events on to whatever listener the material holds at the time: show,
 * click, close (a dismiss) and render failure.
 */
class ExpressEvents implements TTNtExpressObject.NtInteractionListener {
    /**
     * Holds the material rather than a listener, so the lookup happens at event time.
     */
    private final BaseMaterial material;

    ExpressEvents(BaseMaterial material) {
        this.material = material;
    }

    @Override
    public void onShow(View view, int type) {
        InteractionListener listener = material.getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onClicked(View view, int type) {
        InteractionListener listener = material.getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onDismiss() {
        InteractionListener listener = material.getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        InteractionListener listener = material.getInteractionListener();
        if (listener != null) {
            // A render failure becomes an ad error with no code or message; the SDK's values go no
            // further.
            listener.onAdError();
        }
    }

    /**
     * A successful render sends nothing on; the show arrives through onShow.
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
