/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): an ad service, not rebuilt here.
 * Only what the app's code calls is written; every ad is a plain, locally made view.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.xyz.standin.StandInAdActivity;
import com.xyz.standin.StandInAds;

/**
 * An express interstitial of a placement: load (onNoAd for a blank placement id), then show on
 * the stand-in's screen, which reports exposure, clicks and the close.
 */
public class ExpressInterstitialAd {
    /** Code of a load without a placement id. */
    private static final int ERROR_NO_PLACE = 1001;

    private final Context context;
    private final String placeId;
    private ExpressInterstitialListener listener;
    private boolean loaded;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        // No request is made: the answer comes on a posted step, with no ad for a blank id and
        // otherwise an ad loaded and cached at once.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StandInAds.hasId(placeId)) {
                    listener.onNoAd(ERROR_NO_PLACE, "ad place id is empty");
                    return;
                }
                loaded = true;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded || activity == null) {
            if (listener != null) {
                listener.onADExposureFailed();
            }
            return;
        }
        BaiduStandIn.showPage(activity, StandInAdActivity.class, "interstitial", placeId, false,
                new BaiduStandIn.Events() {
                    @Override
                    public void onShow() {
                        if (listener != null) {
                            listener.onADExposed();
                        }
                    }

                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onVideoEnd() {
                    }

                    @Override
                    public void onClose(boolean completed) {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                });
    }

    /**
     * A fixed price for every ad, where the SDK gives the price of the ad it served.
     */
    public String getECPMLevel() {
        return BaiduStandIn.PRICE;
    }

    /**
     * Only logs the result, here and in biddingFail; the SDK reports the bidding outcome to its
     * server.
     */
    public void biddingSuccess(String secondPrice) {
        BaiduStandIn.logBidding("interstitial", "won, second price " + secondPrice);
    }

    public void biddingFail(String reason) {
        BaiduStandIn.logBidding("interstitial", "lost, reason " + reason);
    }
}
