/*
 * Extends the shared material base with the show contract of interstitial and full-screen video
 * materials. By default a material is not tied to an activity and is not dropped with one;
 * networks whose materials are tied override both methods.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;

/**
 * A loaded interstitial or full-screen video of one network.
 */
public abstract class BaseInterstitialMaterial extends BaseMaterial implements IInterstitialMaterial {

    public BaseInterstitialMaterial(AdMaterial material) {
        super(material);
    }

    @Override
    public abstract void show(Activity activity, IInterstitialListener listener);

    /**
     * 3 for an image material, 5 for a video material.
     */
    public abstract int getMaterialType();

    /**
     * The activity the material was loaded on, or null when it is not tied to one.
     */
    public Activity getHostActivity() {
        // The default goes with shouldRecycleWithActivityLifecycle returning false: a material
        // with no host activity has no lifecycle to follow.
        return null;
    }

    /**
     * Whether the material must be dropped when its host activity is destroyed.
     */
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }
}
