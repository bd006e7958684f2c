/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui.ad.express.splash;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

/**
 * A splash the SDK renders: its view reports render and show once on screen, then click, and its
 * end: "Skip" closes it, the end of its time finishes it.
 */
public interface ITanxSplashExpressAd extends ITanxAd {

    /** Events of the splash. Called on the main thread. */
    interface OnSplashAdListener {
        /** Clicked. */
        void a();

        /** Could not be shown. */
        void a(TanxError error);

        /** Rendered. */
        void a(ITanxSplashExpressAd ad);

        /** Closed (skipped). */
        void b();

        /** Finished (its time ran out). */
        void c();

        void d();

        /** Shown. */
        void e();
    }

    void setOnSplashAdListener(OnSplashAdListener listener);

    View getAdView();
}
