/*
 * Immutable settings object. The private constructor copies each Builder field once, so changing
 * the Builder after build does not affect configs already built. Fields left unset stay null or
 * false, and SdkConfig later copies every field except customParams.
 */
package com.xyz.sdk.e;

import android.ads.core.image.ImageLoader;

import com.xyz.sdk.e.mediation.api.IDefaultSlotConfigProvider;

/**
 * What the host app gives FJAdSdk.init: its custom parameters, the default slot configurations,
 * its image loader and the test-server and debug switches. Built with {@link Builder}.
 */
public class FJAdConfig {
    private final ICustomParams customParams;
    private final IDefaultSlotConfigProvider defaultConfigProvider;
    private final ImageLoader imageLoader;
    private final boolean testServer;
    private final boolean debug;

    private FJAdConfig(Builder builder) {
        customParams = builder.customParams;
        defaultConfigProvider = builder.defaultConfigProvider;
        imageLoader = builder.imageLoader;
        testServer = builder.testServer;
        debug = builder.debug;
    }

    public ICustomParams getCustomParams() {
        return customParams;
    }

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

    /**
     * Mutable and reusable: each build call makes a new FJAdConfig from the current values, and
     * every setter returns this for chaining.
     */
    public static class Builder {
        private ICustomParams customParams;
        private IDefaultSlotConfigProvider defaultConfigProvider;
        private ImageLoader imageLoader;
        private boolean testServer;
        private boolean debug;

        public Builder setCustomParams(ICustomParams customParams) {
            this.customParams = customParams;
            return this;
        }

        public Builder setDefaultConfigProvider(IDefaultSlotConfigProvider defaultConfigProvider) {
            this.defaultConfigProvider = defaultConfigProvider;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /**
         * Read later by CoreInitializer into LinkBuildConfig and by SdkConfig; it stays false
         * unless set.
         */
        public Builder setTestServer(boolean testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * With nothing set, build gives null params, provider and loader with both switches false,
         * the same config FJAdSdk.init falls back to when it is passed null.
         */
        public FJAdConfig build() {
            return new FJAdConfig(this);
        }
    }
}
