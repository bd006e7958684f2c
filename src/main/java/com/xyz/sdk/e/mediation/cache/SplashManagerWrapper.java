/*
 * Implements ISplashManager by sending every loadSplash call, unchanged, to a SplashLoader built
 * from the code given to the constructor.
 */
package com.xyz.sdk.e.mediation.cache;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.source.SceneInfo;

public class SplashManagerWrapper implements ISplashManager {
    private ISplashManager delegate;

    public SplashManagerWrapper(String code) {
        // Each wrapper creates its own delegate at construction time, so the field is set before
        // loadSplash can be called.
        this.delegate = new SplashLoader(code);
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup splashContainer, SceneInfo sceneInfo, ISplashCallback callback) {
        this.delegate.loadSplash(activity, splashContainer, sceneInfo, callback);
    }
}
