/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.flow;

import android.app.Activity;

import com.fn.sdk.api.FnStandIn;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.xyz.standin.StandInAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed ads of an ad id: loadAd answers (posted) onLoaded with one ad, or onError for a blank id.
 */
public class FnFLowAd {

    public void loadAd(final Activity activity, final String adId, final FnFlowAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasId(adId)) {
                    listener.onError(FnStandIn.ERROR_NO_AD_ID, "ad id is empty", FnStandIn.requestId());
                    return;
                }
                List<FnFlowData> ads = new ArrayList<>(1);
                ads.add(new FnFlowData(activity, adId, new FnFlowData.Events() {
                    @Override
                    public void onExposure() {
                        listener.onExposure();
                    }

                    @Override
                    public void onClick() {
                        listener.onClick();
                    }

                    @Override
                    public void onClose(FnFlowData data) {
                        listener.onClose(data);
                    }
                }));
                listener.onLoaded(ads);
            }
        });
    }
}
