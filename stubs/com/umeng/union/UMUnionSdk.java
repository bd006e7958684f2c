/*
 * Stand-in for the Umeng Union ad SDK (com.umeng.union): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.umeng.union;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;
import com.xyz.standin.StandInAdActivity;
import com.xyz.standin.StandInAds;

/**
 * The SDK's start-up and its ad loads (see {@link UMUnionApi}). No network is used.
 */
public final class UMUnionSdk {
    /** The price (ECPM) of every stand-in ad. */
    static final int PRICE = 110;
    private static final String AD_DESCRIPTION = "umeng-ad";
    private static final int COLOR_INTERSTITIAL = 0xFF00ACC1;

    private static final Api API = new Api();
    private static volatile boolean initialized;

    private UMUnionSdk() {
    }

    /** Starts the SDK; loads fail before it. */
    public static void init(Context context) {
        if (context != null) {
            initialized = true;
        }
    }

    public static UMUnionApi getApi() {
        return API;
    }

    private static final class Api implements UMUnionApi {

        @Override
        public void loadInterstitialAd(final Activity activity, final UMAdConfig config,
                                       final AdLoadListener<AdDisplay> listener) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    String error = error(config);
                    if (error != null) {
                        listener.onFailure(AdType.INTERSTITIAL, error);
                        return;
                    }
                    listener.onSuccess(AdType.INTERSTITIAL, new Interstitial(config.getSlotId()));
                }
            });
        }

        @Override
        public void loadFeedAd(final UMAdConfig config, final AdLoadListener<UMNativeAD> listener) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    String error = error(config);
                    if (error != null) {
                        listener.onFailure(AdType.FEED, error);
                        return;
                    }
                    listener.onSuccess(AdType.FEED, new UMNativeAD("Stand-in feed ad",
                            "A plain feed ad from the Umeng stand-in (slot " + config.getSlotId() + ")",
                            "https://example.com/umeng/image.png"));
                }
            });
        }

        private static String error(UMAdConfig config) {
            if (!initialized) {
                return "sdk is not initialized";
            }
            return config == null || !StandInAds.hasId(config.getSlotId()) ? "slot id is empty" : null;
        }
    }

    /** An interstitial shown on the stand-in's screen. */
    private static final class Interstitial implements UMUnionApi.AdDisplay {
        private final String slotId;
        private UMUnionApi.AdCloseListener closeListener;
        private UMUnionApi.AdEventListener eventListener;

        Interstitial(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public int getECPM() {
            // Every interstitial reports the same fixed PRICE in this stub, whereas in the real
            // SDK the eCPM comes with each ad its ad service serves.
            return PRICE;
        }

        @Override
        public void setAdCloseListener(UMUnionApi.AdCloseListener listener) {
            this.closeListener = listener;
        }

        @Override
        public void setAdEventListener(UMUnionApi.AdEventListener listener) {
            this.eventListener = listener;
        }

        @Override
        public void show(Activity activity) {
            StandInAdActivity.start(activity, StandInAdActivity.class, new StandInAdActivity.Page() {
                @Override
                public View createView(Activity page, Runnable close) {
                    final View[] body = new View[1];
                    body[0] = StandInAds.body(page, COLOR_INTERSTITIAL, AD_DESCRIPTION, "Stand-in interstitial ad",
                            "A plain interstitial ad from the Umeng stand-in (slot " + slotId + ")", new Runnable() {
                                @Override
                                public void run() {
                                    if (eventListener != null) {
                                        eventListener.onClicked(body[0]);
                                    }
                                }
                            });
                    return StandInAds.framed(body[0], "Close", close);
                }

                @Override
                public void onShown() {
                    if (eventListener != null) {
                        eventListener.onExposed();
                    }
                }

                @Override
                public void onClosed() {
                    if (closeListener != null) {
                        closeListener.onClosed(UMUnionApi.AdType.INTERSTITIAL);
                    }
                }
            });
        }
    }
}
