/*
 * Loads one rewarded video per request and turns its listener events into mediation calls. A
 * LoadState holder ties together the ad, the material built on load and the pending LoadCallback,
 * because the anonymous listener is created before the ad and material exist. The callback is
 * cleared after the first load result, so at most one onLoaded or onError reaches it. Later events
 * go to the material once it has been built.
 */
package com.xyz.sdk.e.source.rewardvideo;

import android.content.Context;

import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoLoader implements MaterialSource<RewardVideoMaterial> {
    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<RewardVideoMaterial> callback) {
        loadRewardVideo(context,requestContext,callback);
    }

    private void loadRewardVideo(Context context, final RequestContext requestContext, final LoadCallback<RewardVideoMaterial> callback) {
        final LoadState loadState = new LoadState();
        loadState.callback = callback;


        loadState.ad = new RewardedVideoAd(context, requestContext.slotId,  new RewardedVideoAdListener() {
            // Set by onRewarded and passed to finishReward on close, so closing before the reward
            // reports the result as not verified.
            private boolean rewarded;
            @Override
            public void onRewardedVideoAdShown() {
                RewardVideoMaterial rewardVideoMaterial = loadState.material;
                if (rewardVideoMaterial != null) {
                    rewardVideoMaterial.notifyAdShow();
                }
            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int error) {
                LoadCallback<RewardVideoMaterial> loadCallback = loadState.callback;
                if (loadCallback != null) {
                    // Only the numeric code comes from the SDK; the message is always "unknown".
                    LoadMaterialError loadMaterialError = new LoadMaterialError(error, "unknown");
                    loadCallback.onError(loadMaterialError);
                }
                loadState.callback = null;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                RewardVideoMaterial rewardVideoMaterial = loadState.material;
                if (rewardVideoMaterial != null) {
                    rewardVideoMaterial.finishReward(rewarded);
                }
            }

            @Override
            public void onRewardedVideoClick() {
                RewardVideoMaterial rewardVideoMaterial = loadState.material;
                if (rewardVideoMaterial != null) {
                    rewardVideoMaterial.notifyAdClick();
                }
            }

            @Override
            public void onRewarded() {
                rewarded = true;
                RewardVideoMaterial rewardVideoMaterial = loadState.material;
                if (rewardVideoMaterial != null) {
                    rewardVideoMaterial.notifyVideoComplete();
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // The material is built even if the callback was already cleared, so later show,
                // click and reward events still reach it.
                loadState.material = new RewardVideoMaterial(loadState.ad);
                LoadCallback<RewardVideoMaterial> loadCallback = loadState.callback;
                if (loadCallback != null) {
                    List<RewardVideoMaterial> list = new ArrayList<>();
                    list.add(loadState.material);
                    loadCallback.onLoaded(list);
                }
                loadState.callback = null;
            }
        }, 10000L,1);

        // Loading starts only after loadState.ad is assigned, so listener callbacks that read
        // loadState.ad see the ad.
        loadState.ad.loadAd();
    }

    /**
     * Mutable holder shared with the listener. Its fields are filled in as events arrive rather
     * than at construction.
     */
    private static class LoadState {
        RewardedVideoAd ad;
        RewardVideoMaterial material;
        LoadCallback<RewardVideoMaterial> callback;
    }
}
