/*
 * Extends ISplashCallback by one method, so the same listener also gets the presentation,
 * dismissal and error events.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.SplashMaterial;

/**
 * A splash callback that takes the loaded material itself instead of having it shown at once.
 */
public interface ISplashLoadCallback extends ISplashCallback {

    void onLoadBack(SplashMaterial material);
}
