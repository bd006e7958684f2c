/*
 * Hashes and compares by the identity of the referent, not by its equals.
 */
package com.xyz.sdk.ad.common;

import java.lang.ref.WeakReference;

/**
 * A weak reference that is equal to another one holding the same object, so a HashSet keeps each
 * listener once without keeping it alive.
 */
public class HashWeakReference<T> extends WeakReference<T> {

    private final int hash;

    public HashWeakReference(T referent) {
        super(referent);
        // Taken once at construction, so the hash stays the same after the referent is collected
        // and a set can still find and remove the entry.
        hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HashWeakReference)) {
            return false;
        }
        Object mine = get();
        // A cleared reference equals only itself.
        return mine != null && mine == ((HashWeakReference<?>) o).get();
    }
}
