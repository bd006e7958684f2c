/*
 * Adapts one SDK express interstitial object to the mediation layer's interstitial material. The
 * constructor fills the base material from the SDK object through NtExpressConverter. show then
 * sets an interaction listener and starts rendering, and the ad is displayed only from the
 * render-success callback. Show and click events go to both the base interaction listener and the
 * listener passed to show. Bidding results are forwarded to the SDK object through win and loss.
 */
package com.xyz.sdk.e.source.csj;

import android.app.Activity;
import android.view.View;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;
import com.xyz.sdk.e.utils.IUtils;
import com.xyz.sdk.e.utils.MaterialPicker;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ExpressInterstitialMaterial extends BaseInterstitialMaterial {
    private TTNtExpressObject expressObject;
    /**
     * Held weakly because rendering finishes later. If the activity has been collected or is no
     * longer alive by then, the ad is not shown.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public String getECPMLevel() {
        Map<String, Object> mediaExtraInfo = expressObject.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            // Yields the price entry as text: an Integer 120 becomes "120", and with no price
            // entry the text is "null".
            return "" + mediaExtraInfo.get("price");
        }
        return null;
    }


    public ExpressInterstitialMaterial(TTNtExpressObject ad) {
        super(NtExpressConverter.convert(ad));
        expressObject = ad;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void show(final Activity activity, final IInterstitialListener interstitialListener) {
        // The exposure is counted before rendering, so a render that later fails still counts.
        increaseExposedCount();
        this.activityRef = new WeakReference<Activity>(activity);
        expressObject.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
            @Override
            public void onShow(View view, int i) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }
            }

            @Override
            public void onClicked(View view, int i) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            }

            @Override
            public void onDismiss() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Activity activity = activityRef.get();
                if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
                    expressObject.showInteractionExpressAd(activity);
                }
            }
        });
        // render must come after setExpressInteractionListener, since the ad is displayed from
        // that listener's onRenderSuccess.
        expressObject.render();
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        setFirstEcpm(ecpm);
        // Records the price as the first ECPM and reports it to the SDK as a double; for example,
        // 150 becomes 150.0.
        expressObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        // Maps the mediation loss reason and bidder into the SDK's reason, price and winner idea,
        // then returns the mapped reason as a string.
        String csjLossReason = MaterialPicker.lossReason(reason);
        Double price = MaterialPicker.lossPrice(reason, adn);
        String idea = MaterialPicker.winnerIdea(reason, winnerIdeaId);
        expressObject.loss(price, csjLossReason, idea);
        return "" + csjLossReason;
    }
}
