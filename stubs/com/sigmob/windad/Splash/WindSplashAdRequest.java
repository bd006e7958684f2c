/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.Splash;

import java.util.Map;

/**
 * One splash request: placement, user, options, whether the ad stays after it ends and how long a
 * load may take (seconds).
 */
public class WindSplashAdRequest {

    private final String placementId;
    private final String userId;
    private boolean disableAutoHideAd;
    private int fetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    public void setFetchDelay(int fetchDelay) {
        // The delay is stored but never read, so a splash load here never times out; the SDK uses
        // it as the load's time limit in seconds.
        this.fetchDelay = fetchDelay;
    }
}
