/*
 * A single call carries everything a load needs: the activity, the container to draw in, the scene
 * and the callback.
 */
package com.xyz.sdk.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.source.SceneInfo;

/**
 * Loads and shows one splash for a slot into the caller's container.
 */
public interface ISplashManager {

    void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback);
}
