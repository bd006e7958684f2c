/*
 * When onLoad returns false, NativeLoad calls recoverIntoCache on the material it has just
 * delivered.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.LoadMaterialError;

/**
 * Result of one mediation load: either a material or an error.
 */
public interface MediationAdListener<T> {

    /**
     * Returns whether the material was taken (shown or kept) by the listener.
     */
    boolean onLoad(T material);

    void onError(LoadMaterialError error);
}
