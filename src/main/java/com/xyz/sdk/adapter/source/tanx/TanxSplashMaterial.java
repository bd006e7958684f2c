/*
 * Adapts a loaded Tanx splash express ad to SplashMaterial. addView binds the container to this
 * material, installs an SDK listener that maps its events to the SplashListener given at
 * construction, then adds the ad view to fill the container. The price is the BidInfo bid price.
 * Win and loss notices send the loader a fresh TanxBiddingInfo with only the result set.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

import java.util.ArrayList;
import java.util.List;

public class TanxSplashMaterial extends SplashMaterial {

    /**
     * Receives the splash events; it may be null, since every handler checks it before use.
     */
    private SplashListener listener;
    private ITanxSplashExpressAd splashAd;
    private ITanxAdLoader adLoader;

    public TanxSplashMaterial(ITanxSplashExpressAd splashAd, AdMaterial extras, ITanxAdLoader adLoader, SplashListener listener) {
        super(extras);
        this.splashAd = splashAd;
        this.adLoader = adLoader;
        this.listener = listener;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public void addView(Activity activity, final ViewGroup container) {
        ViewBindUtils.bind(container, this);

        splashAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener(){
            public void a() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            // An SDK error at show time is reported as onEmpty rather than onError.
            public void a(TanxError tanxError) {
                Log.d("Shelter", "TanxSplashMaterial onShowError()" );
                if (listener != null) {
                    listener.onEmpty();
                }
            }

            public void a(ITanxSplashExpressAd iTanxSplashExpressAd) {

            }

            public void b() {
                Log.d("Shelter", "TanxSplashMaterial onAdClosed()" );
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            public void c() {
                Log.d("Shelter", "TanxSplashMaterial onAdFinish()" );
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }

            public void d() {

            }

            // Passes the container and this material to onPresent, tying the shown view to the
            // material for the listener.
            public void e() {
                Log.d("Shelter", "TanxSplashMaterial onAdShow()" );
                if (listener != null) {
                    listener.onPresent(container, TanxSplashMaterial.this);
                }
            }
        });


        // The view is added last and fills the container in both directions.
        container.addView(splashAd.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getECPMLevel() {
        return String.valueOf(splashAd.getBidInfo().getBidPrice());
    }

    @Override
    public String lossNotificationWrapper(int reason, int price, String winner) {

        // Unlike the feed and reward materials, a new TanxBiddingInfo is built instead of reading
        // the ad's own, so only the bid result is set on it.
        TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
        biddingInfo.setBidResult(false);
        splashAd.setBiddingResult(biddingInfo);
        List tanxAdList = new ArrayList();
        tanxAdList.add(splashAd);
        // The result listener ignores the list it is given; price and winner never reach the SDK.
        adLoader.biddingResult(tanxAdList, new ITanxRequestLoader.OnBiddingListener<ITanxSplashExpressAd>() {
            public void a(List<ITanxSplashExpressAd> tanxAdList) {
            }
        });

        // Returns the incoming reason as a string. The price and winner arguments are not used.
        return reason + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        // Same path as a loss with the bid result set to true; price and secondPrice are not
        // passed on.
        TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
        biddingInfo.setBidResult(true);
        splashAd.setBiddingResult(biddingInfo);
        List tanxAdList = new ArrayList();
        tanxAdList.add(splashAd);
        adLoader.biddingResult(tanxAdList, new ITanxRequestLoader.OnBiddingListener<ITanxSplashExpressAd>() {
            public void a(List<ITanxSplashExpressAd> tanxAdList) {
            }
        });
    }
}
