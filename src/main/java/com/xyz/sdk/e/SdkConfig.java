/*
 * Holds four FJAdConfig values copied once in the constructor into final fields; customParams is
 * not among them.
 */
package com.xyz.sdk.e;

import android.ads.core.image.ImageLoader;

import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;

/**
 * The settings the mediation manager is built with (MediationManager.init), taken from the app's
 * FJAdConfig by FJAdSdk.init.
 */
public class SdkConfig {
    private final IDefaultSlotConfigProvider defaultConfigProvider;
    private final ImageLoader imageLoader;
    private final boolean testServer;
    private final boolean debug;

    /**
     * config must be non-null because its getters are called at once, and FJAdSdk.init ensures
     * this by substituting an empty config for null. The values are copied, so this object depends
     * on config only while it is being built.
     */
    public SdkConfig(FJAdConfig config) {
        defaultConfigProvider = config.getDefaultConfigProvider();
        imageLoader = config.getImageLoader();
        testServer = config.isTestServer();
        debug = config.isDebug();
    }

    /**
     * The app's default slot configurations, used when the server gives none for a slot.
     */
    public IDefaultSlotConfigProvider getDefaultConfigProvider() {
        return defaultConfigProvider;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isTestServer() {
        return testServer;
    }

    public boolean isDebug() {
        return debug;
    }
}
