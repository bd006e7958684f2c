/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's start-up. No network is used: init keeps the app id and key.
 */
public class MBridgeSDK {
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_KEY = "appKey";

    private volatile Map<String, String> configuration;

    /** The start-up configuration of the app id and key. */
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_APP_ID, appId);
        map.put(KEY_APP_KEY, appKey);
        return map;
    }

    /** Starts the SDK; throws IllegalArgumentException without a context or an app id. */
    public void init(Map<String, String> configuration, Context context) {
        if (context == null || configuration == null || configuration.get(KEY_APP_ID) == null) {
            throw new IllegalArgumentException("context and app id are required");
        }
        this.configuration = new HashMap<>(configuration);
    }
}
