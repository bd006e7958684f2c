/*
 * Reward video contract: show with the caller's listener, plus the material's value as JSON.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;

import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;

/**
 * A loaded reward video.
 */
public interface IRewardVideoMaterial extends IMaterial {

    /**
     * BaseRewardVideoMaterial wraps the listener here before it starts the network's player.
     */
    void show(Activity activity, IRewardVideoListener listener);

    /**
     * The material's value (price level, bidding price, platform) as a JSON string for the page.
     */
    String getAdValueParamInfo();
}
