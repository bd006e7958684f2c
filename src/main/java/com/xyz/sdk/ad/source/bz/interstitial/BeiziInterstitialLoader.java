/*
 * Loads one Beizi interstitial ad tied to the current foreground activity and relays its events to
 * the mediation layer. The work is posted to the front of the main-thread queue. There the top
 * activity is looked up and checked for liveness, then used to build the InterstitialAd. A holder
 * shared with the anonymous SDK listener carries the ad and, after onAdLoaded, the
 * BeiziInterstitialMaterial, so show, click and close events can be forwarded once the material
 * exists. A failed activity check reports error code -1 and makes no SDK request.
 */
package com.xyz.sdk.ad.source.bz.interstitial;

import android.app.Activity;
import android.content.Context;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class BeiziInterstitialLoader implements MaterialSource<IInterstitialMaterial> {

    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> callback) {

        // Posting at the front of the queue runs this block ahead of messages already waiting on
        // the main thread. load itself returns at once, and the outcome arrives only through the
        // callback.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // A null or no-longer-alive activity ends the load here. The callback is
                // null-checked on this path before reporting the error.
                if (null == activity || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    if (null != callback) {
                        callback.onError(new LoadMaterialError(-1, "activity not alive"));
                    }
                    return;
                }

                final InterstitialHolder holder = new InterstitialHolder();
                holder.interstitialAd = new InterstitialAd(activity, requestContext.slotId, new InterstitialAdListener() {
                    @Override
                    public void onAdFailed(int code) {
                        // The SDK failure code is forwarded as is.
                        callback.onError(new LoadMaterialError(code, "unknown"));
                    }

                    @Override
                    public void onAdLoaded() {
                        List<IInterstitialMaterial> list = new ArrayList<IInterstitialMaterial>(1);
                        // The material keeps the activity the ad was built with and later reports
                        // it as its host activity.
                        holder.material = createMaterial(activity, holder.interstitialAd);
                        list.add(holder.material);
                        callback.onLoaded(list);
                    }

                    @Override
                    public void onAdClick() {
                        // Events that arrive before the material is stored in the holder are
                        // ignored.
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
                }, 5000);
                holder.interstitialAd.setAdVersion(1);
                holder.interstitialAd.loadAd();
            }
        });
    }

    private BeiziInterstitialMaterial createMaterial(Activity activity, InterstitialAd interstitialAd) {
        return new BeiziInterstitialMaterial(activity, interstitialAd);
    }

    private static class InterstitialHolder{
        private InterstitialAd interstitialAd;
        private BeiziInterstitialMaterial material;
    }
}
