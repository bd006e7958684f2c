/*
 * Forwards every loadSplash call unchanged to a SplashManagerImpl created once for the given slot
 * id, so callers hold an ISplashManager while that implementation does the work.
 */
package com.xyz.sdk.e.mediation.cache;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.source.SceneInfo;

public class SplashManagerDelegate implements ISplashManager {

    private ISplashManager delegate;

    public SplashManagerDelegate(String slotId) {
        delegate = new SplashManagerImpl(slotId);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback) {
        delegate.loadSplash(activity, container, sceneInfo, callback);
    }
}
