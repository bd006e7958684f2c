/*
 * A process-wide singleton maps platform names to LoaderFactory instances in a ConcurrentHashMap,
 * so registration and lookups may come from different threads. register is package-private and is
 * reached through DefaultMediationManager.putSplashTableCreator. getAdapter builds a new adapter
 * on each call, and a missing factory or a RuntimeException from create becomes null.
 */
package com.xyz.sdk.e.mediation.cache;

import android.util.Log;

import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MediationAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The networks' splash adapter factories by platform ("toutiaosdk", "mtgsdk", ...), registered
 * through IMediationManager.putSplashTableCreator. The splash rounds take a new adapter for every
 * plan they request.
 */
public final class AdapterRegistry {
    private static final String TAG = "AdapterRegistry";
    private static final AdapterRegistry INSTANCE = new AdapterRegistry();

    /**
     * Keyed by platform name; a later registration for the same platform replaces the earlier
     * factory.
     */
    private final Map<String, LoaderFactory> factories = new ConcurrentHashMap<>();

    private AdapterRegistry() {
    }

    public static AdapterRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the platform's factory, replacing an earlier one.
     */
    void register(String platform, LoaderFactory factory) {
        // A null platform or factory is dropped without a message, because ConcurrentHashMap
        // rejects null keys and values.
        if (platform != null && factory != null) {
            factories.put(platform, factory);
        }
    }

    /**
     * A new adapter of the platform; null when no factory is registered or it fails.
     */
    public MediationAdapter getAdapter(String platform) {
        // The null check comes first because ConcurrentHashMap.get throws on a null key.
        LoaderFactory factory = platform == null ? null : factories.get(platform);
        if (factory == null) {
            return null;
        }
        // Only RuntimeException is caught; a factory failure is logged and the caller sees the
        // same null as for an unknown platform.
        try {
            return factory.create();
        } catch (RuntimeException e) {
            Log.w(TAG, "adapter of " + platform + " failed: " + e);
            return null;
        }
    }
}
