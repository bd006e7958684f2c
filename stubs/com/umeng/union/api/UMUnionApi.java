/*
 * Stand-in for the Umeng Union ad SDK (com.umeng.union): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.umeng.union.api;

import android.app.Activity;
import android.view.View;

import com.umeng.union.UMNativeAD;

/**
 * The SDK's ad loads. A load answers on the main thread: onSuccess with the ad, or onFailure
 * before UMUnionSdk.init has run or for a blank slot id.
 */
public interface UMUnionApi {

    /** The kinds of ads. */
    enum AdType {
        INTERSTITIAL,
        FEED
    }

    /** The answer of a load. */
    interface AdLoadListener<T> {
        void onSuccess(AdType type, T ad);

        void onFailure(AdType type, String message);
    }

    /** Show and click events of an ad. Called on the main thread. */
    interface AdEventListener {
        void onClicked(View view);

        void onExposed();

        void onError(int code, String message);
    }

    /** The close of a shown ad. Called on the main thread. */
    interface AdCloseListener {
        void onClosed(AdType type);
    }

    /** An ad the SDK shows on its own screen: exposure, clicks and the close. */
    interface AdDisplay {
        int getECPM();

        void setAdCloseListener(AdCloseListener listener);

        void setAdEventListener(AdEventListener listener);

        void show(Activity activity);
    }

    void loadInterstitialAd(Activity activity, UMAdConfig config, AdLoadListener<AdDisplay> listener);

    void loadFeedAd(UMAdConfig config, AdLoadListener<UMNativeAD> listener);
}
