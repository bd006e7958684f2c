/*
 * Loads one splash ad from Tanx for a mediation request and reports the outcome to the
 * SplashListener. loadSplash builds a slot asking for one ad from the request's slot id and a
 * fixed template id. It creates a loader from the activity and passes 5000 as the load call's last
 * argument. The no-argument handler maps to onAdTimeOver, an SDK error to onError with -1 and its
 * message, and a non-empty list to a TanxSplashMaterial wrapping its first ad. cancel does
 * nothing.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.List;

public class TanxSplashSource implements MediationAdapter {

    @Override
    public void loadSplash(final Activity activity, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder().adCount(1).pid(requestContext.slotId).adType(1) //广告位id
                .nativeTemplateId(new String[] {"1000303"}) //自渲染模板id template id
                .build();
        ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(activity);
        loader.loadSplashAd(tanxAdSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>(){

            public void a() {
                if (null != listener) {
                    listener.onAdTimeOver();
                }
            }

            public void a(TanxError tanxError) {
                if (null != listener) {
                    listener.onError(-1, tanxError.getMessage());
                }
            }

            public void a(List<ITanxSplashExpressAd> list) {
                // With no listener the returned ads are dropped without being wrapped.
                if (null == listener) {
                    return;
                }
                if (null == list || list.size() == 0) {
                    listener.onError(-1, "no ad return");
                    return;
                }
                // Only the first ad is wrapped and others are ignored; the same loader goes into
                // the material so its win and loss notices reach it.
                ITanxSplashExpressAd splashExpressAd = list.get(0);
                TanxSplashMaterial material = new TanxSplashMaterial(splashExpressAd, SplashBidInfoExtractor.extractSplash(splashExpressAd), loader, listener);
                listener.onLoaded(container, material);
            }
        }, 5000L);
    }


    @Override
    public void cancel() {

    }
}
