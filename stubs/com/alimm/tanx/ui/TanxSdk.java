/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui;

import android.app.Application;
import android.content.Context;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.alimm.tanx.ui.ad.loader.TanxAdLoaders;
import com.xyz.standin.StandInAds;

/**
 * The SDK's start-up and its manager of ad loaders. No network is used: init answers success for
 * an app id, else the error.
 */
public class TanxSdk {
    private static final TanxSdk MANAGER = new TanxSdk();
    private static volatile TanxConfig config;

    private TanxSdk() {
    }

    public static void init(Application application, final TanxConfig tanxConfig, final TanxInitListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (tanxConfig == null || !StandInAds.hasId(tanxConfig.appId)) {
                    if (listener != null) {
                        listener.a("app id is empty");
                    }
                    return;
                }
                config = tanxConfig;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** The manager that makes ad loaders. */
    public static TanxSdk getSDKManager() {
        return MANAGER;
    }

    /** A new loader of ads. */
    public ITanxAdLoader createAdLoader(Context context) {
        return TanxAdLoaders.create(context);
    }
}
