/*
 * Process-wide set of busy placement ids, with all three methods synchronized on the class.
 * Locking a key twice or unlocking a free key changes nothing, since the set holds each id once.
 */
package com.xyz.sdk.e.adapter.funeng;

import java.util.HashSet;
import java.util.Set;

/**
 * The Funeng placements with a load (or a shown ad) in progress: one busy flag per placement id,
 * so that a placement serves one request at a time.
 */
public final class AdKeyLock {

    private static final Set<String> LOCKED = new HashSet<>();

    private AdKeyLock() {
    }

    public static synchronized boolean isLocked(String adKey) {
        return LOCKED.contains(adKey);
    }

    public static synchronized void lock(String adKey) {
        LOCKED.add(adKey);
    }

    public static synchronized void unlock(String adKey) {
        LOCKED.remove(adKey);
    }
}
