/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo.feedsAD.customized;

import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.ULinkSdk;
import com.xyz.standin.AdViews;

import java.util.Collections;

/**
 * Loads self-render feed ads: answers (posted) with one plain ad, or onADLoadFailure.
 */
public class FeedsCustomizedADHelper {

    public static void fetchFeedsAd(final AdvertParam param, final FeedsCustomizedADListener listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                Exception error = ULinkSdk.refusal(param);
                if (error != null) {
                    listener.onADLoadFailure(error);
                } else {
                    listener.onADLoadSuccess(Collections.singletonList(new FeedsCustomizedAdvert(param)));
                }
            }
        });
    }
}
