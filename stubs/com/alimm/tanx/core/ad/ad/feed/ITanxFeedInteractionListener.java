/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

/**
 * Events of a bound feed ad. Called on the main thread.
 */
public interface ITanxFeedInteractionListener {
    /** Closed (its close view was clicked). */
    void a();

    void b();

    /** Clicked. */
    void a(TanxAdView view, ITanxFeedAd ad);

    /** Shown. */
    void a(ITanxFeedAd ad);
}
