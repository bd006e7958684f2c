/*
 * AdapterRegistry.getAdapter calls create for every adapter it hands out.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * Creates a fresh splash adapter of one network; registered through
 * IMediationManager.putSplashTableCreator.
 */
public interface LoaderFactory {

    MediationAdapter create();
}
