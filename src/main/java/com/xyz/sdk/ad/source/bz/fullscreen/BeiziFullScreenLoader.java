/*
 * Loads one full-screen video ad from the Beizi SDK for a slot and forwards its lifecycle events
 * to the mediation layer. load builds the SDK listener first, then the FullScreenVideoAd. A holder
 * shared with that anonymous listener carries the ad and, later, the material, so the listener can
 * reach objects created after it. When onAdLoaded fires, the ad is wrapped in a
 * BeiziFullScreenMaterial and delivered through the callback as a one-element list. Later click,
 * close and show events are relayed to that material.
 */
package com.xyz.sdk.ad.source.bz.fullscreen;

import android.content.Context;

import com.beizi.fusion.FullScreenVideoAd;
import com.beizi.fusion.FullScreenVideoAdListener;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class BeiziFullScreenLoader implements MaterialSource<IInterstitialMaterial> {

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> callback) {
        // The holder is needed because the listener is created before holder.ad is assigned, and
        // holder.material is only set once loading succeeds.
        final FullScreenHolder holder = new FullScreenHolder();
        FullScreenVideoAdListener listener= new FullScreenVideoAdListener() {
            @Override
            public void onAdFailed(int i) {
                // The SDK's integer failure code is passed through unchanged as the error code.
                callback.onError(new LoadMaterialError(i,"unknow"));
            }

            @Override
            public void onAdLoaded() {

                List<IInterstitialMaterial> list=new ArrayList<>();
                BeiziFullScreenMaterial material = createMaterial(requestContext,holder.ad);
                holder.material=material;
                list.add(material);
                callback.onLoaded(list);
            }

            @Override
            public void onAdClick() {
                // Any event arriving before onAdLoaded has stored the material is dropped.
                if (null != holder.material) {
                    holder.material.notifyClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (null != holder.material) {
                    holder.material.notifyClose();
                }
            }

            @Override
            public void onAdShown() {
                if (null != holder.material) {
                    holder.material.notifyShow();
                }
            }
        };

        holder.ad=new FullScreenVideoAd(context,requestContext.slotId,listener, 10000);
        holder.ad.setAdVersion(1);
        holder.ad.loadAd();

    }
    private BeiziFullScreenMaterial createMaterial(RequestContext requestContext, FullScreenVideoAd ad) {
        return new BeiziFullScreenMaterial(ad);
    }

    private static class FullScreenHolder{
        private FullScreenVideoAd ad;
        private BeiziFullScreenMaterial material;
    }
}
