/*
 * Loads a full screen video ad for a slot and returns it as an interstitial material only once its
 * video has downloaded. One anonymous listener per load reports the load outcome and then forwards
 * show, click, close and skip events to the material. A holder shared with the listener carries
 * the SDK ad and the material between callbacks.
 */
package com.xyz.sdk.adapter.source.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd.FullScreenVideoAdListener;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class FullScreenVideoLoader implements MaterialSource<IInterstitialMaterial> {

    /**
     * Load Ad
     *
     * @param context       an application or an activity
     * @param options       options
     * @param loadListener  loadListener
     */
    @Override
    public void load(Context context, RequestContext options, LoadCallback<IInterstitialMaterial> loadListener) {
        // Unlike the express loader, this runs on the caller's thread and builds the ad from the
        // context passed in.
        FullScreenHolder holder = new FullScreenHolder();
        FullScreenVideoAdListener adListener = new FullScreenVideoAdListener() {

            @Override
            public void onAdShow() {
                if (holder.material != null) {
                    holder.material.notifyShow();
                }
            }

            @Override
            public void onAdClick() {
                if (holder.material != null) {
                    holder.material.notifyClick();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                if (holder.material != null) {
                    holder.material.notifyClose();
                }
            }

            // An SDK failure and a failed video download are both reported with code -1; the first
            // carries the SDK's reason text.
            @Override
            public void onAdFailed(String reason) {
                LoadMaterialError err = new LoadMaterialError(-1, reason);
                loadListener.onError(err);
            }

            // Loading the ad data alone does not count as success; the caller is told only in
            // onVideoDownloadSuccess.
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onVideoDownloadSuccess() {
                List<IInterstitialMaterial> list = new ArrayList<>();
                // holder.fullScreenAd can be read here because it is assigned before load starts.
                // The material goes into the holder before onLoaded, so later events reach it.
                FullScreenVideoMaterial material = createMaterial(options, holder.fullScreenAd);
                holder.material = material;
                list.add(material);
                loadListener.onLoaded(list);
            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onVideoDownloadFailed() {
                loadListener.onError(new LoadMaterialError(-1, "video download failed"));
            }

            @Override
            public void onAdSkip(float playScale) {
                if (holder.material != null) {
                    holder.material.notifySkip();
                }
            }
        };
        // The ad must be in the holder before load, because the download callback reads it from
        // there. The last constructor argument is passed as false.
        holder.fullScreenAd = new FullScreenVideoAd(context, options.slotId, adListener,false);
        holder.fullScreenAd.load();
    }

    private FullScreenVideoMaterial createMaterial(RequestContext context, FullScreenVideoAd fullScreenAd) {
        return new FullScreenVideoMaterial(fullScreenAd);
    }

    /**
     * Per-load state. material stays null until the video has downloaded, so any show, click,
     * close or skip event before that is dropped.
     */
    private static class FullScreenHolder {
        FullScreenVideoMaterial material;
        FullScreenVideoAd fullScreenAd;
    }
}
