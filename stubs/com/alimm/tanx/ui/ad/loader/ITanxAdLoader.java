/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui.ad.loader;

import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardVideoExpressAd;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;

import java.util.List;

/**
 * Loads ads the SDK renders (splash, feed, reward video) and, as ITanxRequestLoader, self-render
 * ads. A slot without a pid is answered with an error.
 */
public interface ITanxAdLoader extends ITanxRequestLoader {

    /** Answer of a load. Called on the main thread. */
    interface OnAdLoadListener<T> {
        /** Timed out. */
        void a();

        void a(TanxError error);

        /** The ads. */
        void a(List<T> ads);
    }

    /** Answer of a reward video load. Called on the main thread. */
    interface OnRewardAdLoadListener<T> {
        /** The ad. */
        void a(T ad);

        void a(TanxError error);

        void a(List<T> ads);

        void a();
    }

    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeoutMillis);

    void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener);

    void loadRewardVideoAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardVideoExpressAd> listener,
                           long timeoutMillis);
}
