package com.xyz.sdk.e.mediation.api;

/**
 * Marker supertype of every ad material the mediation layer hands out.
 */
public interface IMaterial {
}
