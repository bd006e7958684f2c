/*
 * Runnable run on the main thread after a reward video ad loads. It puts the single SDK ad into a
 * one-item list, converts it with the loader's convertMaterials and the callback's request
 * context, and hands the result to the callback's listener.
 */
package com.xyz.sdk.ads.source.hezan;

import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;

import java.util.ArrayList;
import java.util.List;

class LoadNotifier implements Runnable {
    final RewardVideoLoadCallback callback;
    final com.hezan.sdk.l sourceAd;

    LoadNotifier(RewardVideoLoadCallback callback, com.hezan.sdk.l sourceAd) {
        this.callback = callback;
        this.sourceAd = sourceAd;
    }

    @Override
    public void run() {
        List<com.hezan.sdk.l> list = new ArrayList<com.hezan.sdk.l>();
        list.add(sourceAd);
        List<IRewardVideoMaterial> materials = callback.loader.convertMaterials(callback.requestContext, list);
        callback.listener.onLoaded(materials);
    }
}
