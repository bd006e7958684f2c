/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui.ad.express.feed;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;

/**
 * A feed ad the SDK renders: its view reports its show once on screen, its clicks, and its close
 * from its "Close" control.
 */
public interface ITanxFeedExpressAd extends ITanxAd {

    /** Events of the ad. Called on the main thread. */
    interface OnFeedAdListener {
        /** Closed. */
        void a(ITanxAd ad);

        /** Shown. */
        void b(ITanxAd ad);

        /** Clicked. */
        void c(ITanxAd ad);
    }

    View getAdView();

    void setOnFeedAdListener(OnFeedAdListener listener);
}
