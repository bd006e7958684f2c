/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad;

/**
 * The start options: app id and app key.
 */
public class WindAdOptions {

    private final String appId;
    private final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
