/*
 * Wraps a loaded express interstitial ad as an interstitial material for the mediation layer. The
 * loader's listener calls the notify methods. Each of these passes the event both to the base
 * class's interaction listener and to the listener given to show. Bidding results are reported
 * back to the SDK ad.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * 插屏广告（WRAP）
 */
public class ExpressInterstitialMaterial extends BaseInterstitialMaterial {

    private ExpressInterstitialAd expressAd;
    private IInterstitialListener listener;
    public ExpressInterstitialMaterial(ExpressInterstitialAd expressAd) {
        super(InterstitialVideoSources.from(expressAd));
        this.expressAd = expressAd;
    }


    /**
     * Either listener may be null, and each non-null one is told, the interaction listener first.
     * Before show is called, only the interaction listener can receive events.
     */
    public void notifyClick() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public void notifyClose() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
        if (this.listener != null) {
            this.listener.onAdClose();
        }
    }

    public void notifyShow() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public String getECPMLevel() {
        return expressAd.getECPMLevel();
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String lossNotificationWrapper(int reasonCode, int price, String winner) {
        // MaterialPicker maps the reason code to text, which is passed to the SDK ad and also
        // returned to the caller.
        String reason = MaterialPicker.getLossReason(reasonCode);
        expressAd.biddingFail(reason);
        return reason;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The exposure count is raised and the listener stored before the SDK show, so events
        // raised during show already reach it.
        increaseExposedCount();
        this.listener = listener;
        expressAd.show(activity);
    }

    @Override
    public void winNotificationWrapper(int userBiddingPrice, int currentPrice) {
        // The bid sent to the SDK is one less than the user's bidding price, as decimal text: 500
        // becomes "499".
        int price = userBiddingPrice - 1;
        expressAd.biddingSuccess("" + price);
    }
}
