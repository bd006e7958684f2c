/*
 * Keeps a static ConcurrentHashMap from interface Class to implementation, so register and use may
 * be called from any thread without extra locking.
 */
package com.xyz.sdk.e.components;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's component locator: one implementation per component interface, registered at start-up
 * (CoreInitializer) and looked up by interface wherever it is needed.
 */
public final class CM {
    private static final Map<Class<?>, Object> COMPONENTS = new ConcurrentHashMap<>();

    private CM() {
    }

    /**
     * Registers the implementation of a component, replacing an earlier one.
     */
    public static <T> void register(Class<T> type, T implementation) {
        // ConcurrentHashMap rejects nulls, so registering a null implementation throws
        // NullPointerException.
        COMPONENTS.put(type, implementation);
    }

    /**
     * The implementation registered for the interface. Throws IllegalStateException when none is
     * registered, which callers of optional components (ISceneStub) catch.
     */
    public static <T> T use(Class<T> type) {
        Object implementation = COMPONENTS.get(type);
        if (implementation == null) {
            throw new IllegalStateException("No component registered for " + type.getName());
        }
        // type.cast also checks the stored object at run time, though register's signature already
        // ties it to the type.
        return type.cast(implementation);
    }
}
