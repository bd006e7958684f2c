/*
 * Supplies the SDK's download listener type for a material; each create call returns a new
 * anonymous subclass of com.hezan.sdk.j.a that overrides nothing.
 */
package com.xyz.sdk.ads.source.hezan;

import com.xyz.sdk.e.mediation.source.BaseMaterial;

/**
 * Makes the SDK's download listener for a material that downloads an app. The SDK's listener
 * declares no callback of its own for the app to forward, so it only marks the material's
 * download as followed (the materials bind one listener at most).
 */
public class DownloadListenerFactory {

    public static com.hezan.sdk.j.a create(BaseMaterial material) {
        return new com.hezan.sdk.j.a() {
        };
    }
}
