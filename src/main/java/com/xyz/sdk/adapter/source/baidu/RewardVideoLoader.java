/*
 * Each load call builds a dispatcher, a listener that forwards SDK events to it, and a
 * RewardVideoAd wired to that listener, then starts the load. The material is delivered only after
 * the video file has downloaded. It wraps the same ad and dispatcher, so events arriving later
 * reach the material through the dispatcher. Failures of the load or of the download go to the
 * callback's onError with code -1.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one reward video per request, as FullScreenVideoLoader does, into a RewardVideoMaterial
 * whose dispatcher the SDK's events go to: show and click, play completion, and the verified
 * reward as the completion.
 */
public class RewardVideoLoader implements MaterialSource<IRewardVideoMaterial> {

    @Override
    public void load(Context context, RequestContext options, final LoadCallback<IRewardVideoMaterial> loadListener) {
        final RewardVideoDispatcher dispatcher = new RewardVideoDispatcher();
        // The listener must exist before the ad it is passed to, so the ad is kept in a
        // one-element array that the anonymous listener can read later.
        final RewardVideoAd[] ad = new RewardVideoAd[1];
        RewardVideoAdListener adListener = new RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                dispatcher.notifyShow();
            }

            @Override
            public void onAdClick() {
                dispatcher.notifyClick();
            }

            @Override
            public void onAdClose(float playScale) {
            }

            @Override
            public void onAdFailed(String reason) {
                // The reason text from the SDK is passed through as the error message.
                loadListener.onError(new LoadMaterialError(-1, reason));
            }

            // Loading alone delivers nothing; the material goes out once the video is there.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                List<IRewardVideoMaterial> list = new ArrayList<>(1);
                // ad[0] is assigned before load() starts, so it is set by the time any callback
                // runs.
                list.add(new RewardVideoMaterial(ad[0], dispatcher));
                loadListener.onLoaded(list);
            }

            @Override
            public void onVideoDownloadFailed() {
                loadListener.onError(new LoadMaterialError(-1, "video download failed"));
            }

            @Override
            public void playCompletion() {
                dispatcher.notifyVideoComplete();
            }

            @Override
            public void onAdSkip(float playScale) {
            }

            // An unverified reward is left to the material, which reports the result when the
            // video's screen goes away.
            @Override
            public void onRewardVerify(boolean verified) {
                if (verified) {
                    dispatcher.notifyComplete();
                }
            }
        };
        ad[0] = new RewardVideoAd(context, options.slotId, adListener, false);
        // load() comes after the assignment so no callback can see an empty ad[0].
        ad[0].load();
    }
}
