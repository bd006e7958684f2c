/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

/**
 * Requests of self-render ads and the bidding outcome of loaded ads.
 */
public interface ITanxRequestLoader {

    /** Answer of a request. Called on the main thread. */
    interface ITanxRequestListener<T> {
        /** Timed out. */
        void a();

        void a(TanxError error);

        /** The ads. */
        void a(List<T> ads);
    }

    /** Answer of a bidding outcome. Called on the main thread. */
    interface OnBiddingListener<T> {
        void a(List<T> ads);
    }

    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);

    /** Tells the SDK the outcome each ad was given with setBiddingResult. */
    <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener);
}
