/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui.ad.express.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

/**
 * A reward video the SDK plays on its own screen: show, then (posted) the reward, then clicks and
 * the close.
 */
public interface ITanxRewardVideoExpressAd extends ITanxAd {

    /** Events of the video. Called on the main thread. */
    interface OnRewardVideoAdListener {
        /** Clicked. */
        void a(TanxAdView view, ITanxRewardVideoAd ad);

        /** Shown. */
        void a(ITanxRewardVideoAd ad);

        /** The reward: whether it is verified, its amount and extras. */
        void a(boolean rewardVerified, int amount, Map<String, Object> extras);

        /** Closed. */
        void a();

        void b();

        void c();

        /** The video could not play. */
        void a(TanxPlayerError error);
    }

    void setOnRewardVideoAdListener(OnRewardVideoAdListener listener);

    void showAd(Activity activity);
}
