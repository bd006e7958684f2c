/*
 * Wraps a loaded full screen video ad as an interstitial material. The loader's listener drives
 * the notify methods, which pass events to the base class's interaction listener and to the
 * listener given to show; skip goes only to the latter. The eCPM level is read from the SDK ad,
 * and bidding results are reported to it.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;
import com.xyz.sdk.e.utils.MaterialPicker;

import java.lang.ref.WeakReference;

/**
 * 全屏视频广告（WRAP）
 */
public class FullScreenVideoMaterial extends BaseInterstitialMaterial {

    private FullScreenVideoAd fullScreenAd;
    private IInterstitialListener listener;
    private WeakReference<Activity> activityRef;


    public FullScreenVideoMaterial(FullScreenVideoAd fullScreenAd) {
        super(FullScreenVideoSources.from(fullScreenAd));
        this.fullScreenAd = fullScreenAd;
    }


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

    /**
     * Only the listener passed to show hears about a skip, so before show this does nothing.
     */
    public void notifySkip() {
        if (this.listener != null) {
            this.listener.onAdSkip();
        }
    }

    @Override
    public int getMaterialType() {
        return 5;
    }


    @Override
    public String getECPMLevel() {
        // With no SDK ad, the base class supplies the level.
        if (fullScreenAd != null) {
            return fullScreenAd.getECPMLevel();
        }
        return super.getECPMLevel();
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String lossNotificationWrapper(int reasonCode, int price, String winner) {
        // Maps the code to text, tells the SDK ad it lost, and returns the same text.
        String reason = MaterialPicker.getLossReason(reasonCode);
        fullScreenAd.biddingFail(reason);
        return reason;
    }

    @Override
    public void show(Activity activity, IInterstitialListener listener) {
        // The count rises and the listener is stored even when the ad is not ready; in that case
        // the SDK show call is skipped.
        increaseExposedCount();
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        if (this.fullScreenAd != null) {
            if (fullScreenAd.isReady()) {
                fullScreenAd.show();
            }
        }
    }

    @Override
    public void winNotificationWrapper(int userBiddingPrice, int currentPrice) {
        // One is subtracted from the user's bidding price before it is sent as text, so 1200
        // becomes "1199".
        int price = userBiddingPrice - 1;
        fullScreenAd.biddingSuccess("" + price);
    }
}
