/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui;

import com.alimm.tanx.ui.constant.SettingConfig;

/**
 * The start-up configuration: the app's name, id, key and secret, and device ids.
 */
public class TanxConfig {
    final String appName;
    final String appId;
    final String appKey;
    final String appSecret;

    private TanxConfig(Builder builder) {
        this.appName = builder.appName;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
    }

    public static class Builder {
        private String appName;
        private String appId;
        private String appKey;
        private String appSecret;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * The setters from oaid to dark keep nothing and build ignores them, whereas the SDK's
         * builder carries device ids, debug mode and the dark setting into its configuration.
         */
        public Builder oaid(String oaid) {
            return this;
        }

        public Builder oaidSwitch(boolean on) {
            return this;
        }

        public Builder imei(String imei) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder dark(SettingConfig config) {
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig(this);
        }
    }
}
