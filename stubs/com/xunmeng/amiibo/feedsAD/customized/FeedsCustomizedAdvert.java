/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo.feedsAD.customized;

import android.util.Log;

import com.xunmeng.amiibo.AdvertData;
import com.xunmeng.amiibo.AdvertHolder;
import com.xunmeng.amiibo.AdvertParam;

/**
 * One self-render feed ad: its data, which the app renders, and the notices the app sends about
 * it (logged: the stand-in has no ad service to send them to).
 */
public class FeedsCustomizedAdvert {

    private static final String TAG = "PddStandIn";

    /** The ad's data (read by the app's reader under this name). */
    private final AdvertHolder a;

    FeedsCustomizedAdvert(AdvertParam param) {
        this.a = new AdvertHolder(new AdvertData(param, "信息流"));
    }

    public AdvertData getFeedsAdvertData() {
        return a.a;
    }

    public void notifyWinPrice(int price) {
        Log.i(TAG, "feed win " + price);
    }

    public void trackImpression() {
        Log.i(TAG, "feed impression " + a.a.getAdId());
    }

    public void trackClick(int x, int y) {
        Log.i(TAG, "feed click " + a.a.getAdId());
    }

    /** Opens the ad's landing page; the stand-in's ads have none. */
    public void startDeepLink() {
        Log.i(TAG, "feed deep link " + a.a.getAdId());
    }
}
