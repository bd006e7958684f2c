/*
 * Wraps a CSJ full-screen video object as an interstitial material for the mediation. The
 * constructor gives the base class the details FullVideoConverter reads from the ad and keeps the
 * object itself. show attaches a listener and plays the video, and the bidding methods pass price
 * and win or loss notices back to the same object. Video completion only sets isVideoCompleted,
 * and nothing else reacts to it here.
 */
package com.xyz.sdk.e.source.csj;

import android.app.Activity;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;
import com.xyz.sdk.e.utils.IUtils;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * A full-screen video shown as an interstitial. Show and click reach both listeners, close only
 * the interstitial listener, as with ExpressInterstitialMaterial.
 */
public class FullVideoInterstitialMaterial extends BaseInterstitialMaterial {

    /**
     * The SDK object that every call goes through; it is held for the material's whole life so
     * later win and loss notices reach the ad that was shown.
     */
    private final TTFullVideoObject fullVideoObject;

    public FullVideoInterstitialMaterial(TTFullVideoObject ad) {
        super(FullVideoConverter.convertFullVideo(ad));
        fullVideoObject = ad;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    /**
     * Plays the video over the activity; nothing happens when the activity is not alive.
     */
    @Override
    public void show(Activity activity, final IInterstitialListener interstitialListener) {
        increaseExposedCount();
        // Returns before attaching any listener, so neither listener hears anything for a null or
        // dead activity.
        if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
            return;
        }
        // Attached before show(activity), so the SDK already has it when its first callbacks fire.
        fullVideoObject.setFullVideoInteractionListener(new TTFullVideoObject.FullVideoInteractionListener() {
            @Override
            public void onShow() {
                // The interaction listener is read at each callback rather than captured at show,
                // so one set after show is still reached.
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                isVideoCompleted = true;
            }

            @Override
            public void onClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }
        });
        fullVideoObject.show(activity);
    }

    @Override
    public String getECPMLevel() {
        return CSJSdkManager.priceOf(fullVideoObject.getMediaExtraInfo());
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        // Records the price as the first ecpm, then tells the SDK the winning price as a double;
        // for example, 350 becomes 350.0.
        setFirstEcpm(ecpm);
        fullVideoObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        // Trace: reason 1, adn 500, winner "abc" gives loss(500.0, "1", "abc"); reason 2 gives
        // loss(null, "2", null). An unknown reason such as 3 passes a null reason, and the
        // returned text is then "null".
        String csjLossReason = MaterialPicker.lossReason(reason);
        fullVideoObject.loss(MaterialPicker.lossPrice(reason, adn), csjLossReason,
                MaterialPicker.winnerIdea(reason, winnerIdeaId));
        return "" + csjLossReason;
    }
}
