/*
 * Adapts a Tanx reward video express ad to BaseRewardVideoMaterial. The constructor fills the base
 * from the ad's bid data, and the price is the BidInfo bid price. Win and loss notices mark the
 * ad's own bidding info and send it back through the loader. show installs an SDK listener that
 * forwards click, show, close and player error events to the interaction listener, and tracks
 * reward verification in rewardState. Its onAdClose handler then reports that state to
 * rewardVideoListener.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.app.Activity;
import android.util.Log;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardVideoExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanxRewardVideoMaterial extends BaseRewardVideoMaterial {

     /**
      * Loader that produced rewardAd; kept to report bidding results for it.
      */
     ITanxAdLoader adLoader;
     ITanxRewardVideoExpressAd rewardAd;

    // 2 until the reward has been verified, then 1
    int rewardState = 2;

    public TanxRewardVideoMaterial(ITanxAdLoader adLoader, ITanxRewardVideoExpressAd rewardAd) {
        super(RewardBidInfoExtractor.extractReward(rewardAd));
        this.adLoader = adLoader;
        this.rewardAd = rewardAd;
    }


    @Override
    public String getECPMLevel() {
        // The bid price and the bidding-info price are logged, but only the BidInfo bid price is
        // returned.
        Log.d("Shelter", "TanxRewardVideoMaterial getECPMLevel() bidinfo = " + rewardAd.getBidInfo().getBidPrice() + ", biddingInfo = " + rewardAd.getBiddingInfo().getAdPrice());
        return String.valueOf(rewardAd.getBidInfo().getBidPrice());
    }

    @Override
    public String lossNotificationWrapper(int reason, int price) {
        // The ad's own TanxBiddingInfo is marked lost and set back on the ad, then the ad goes to
        // the loader in a one-element list whose result listener does nothing.
        TanxBiddingInfo biddingInfo = rewardAd.getBiddingInfo();
        biddingInfo.setBidResult(false);
        rewardAd.setBiddingResult(biddingInfo);
        List tanxAdList = new ArrayList();
        tanxAdList.add(rewardAd);
        adLoader.biddingResult(tanxAdList, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
            public void a(List<ITanxAd> list) {
            }
        });
        // Returns the incoming reason as a string. The price argument is not used.
        return reason + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        // Same path as a loss with the bid result set to true; price and secondPrice are not
        // passed to the SDK.
        TanxBiddingInfo biddingInfo = rewardAd.getBiddingInfo();
        biddingInfo.setBidResult(true);
        rewardAd.setBiddingResult(biddingInfo);
        List tanxAdList = new ArrayList();
        tanxAdList.add(rewardAd);
        adLoader.biddingResult(tanxAdList, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
            public void a(List<ITanxAd> list) {
            }
        });
    }

    @Override
    protected void show(Activity activity) {
        // The exposure count is set before the SDK listener and showAd, so any callback during
        // showAd already finds it. The interaction listener is the one the show installed.
        increaseExposedCount();
        rewardAd.setOnRewardVideoAdListener(new ITanxRewardVideoExpressAd.OnRewardVideoAdListener() {
            @Override
            public void a(TanxAdView tanxAdView, ITanxRewardVideoAd iTanxRewardVideoAd) {
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdClick();
                }
            }

            @Override
            public void a(ITanxRewardVideoAd iTanxRewardVideoAd) {
                // Clears the inherited isVideoCompleted flag when the show event arrives; nothing
                // in this class sets it to true.
                isVideoCompleted = false;
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdShow();
                }
            }

            public void a(boolean rewardVerified, int i, Map<String, Object> map) {
                // A false result leaves rewardState unchanged, so once verified it stays 1 for
                // this material even if a later call reports false.
                if (rewardVerified) {
                    rewardState = 1;
                }
            }

            public void a() {
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdClose();
                }
                // The result carries 1 when a verified reward was seen and 2 otherwise, e.g.
                // closing before any verification gives 2.
                RewardVideoResult result = new RewardVideoResult(rewardState);
                rewardVideoListener.onComplete(result);
            }

            public void b() {

            }

            public void c() {

            }

            // Player errors only reach the interaction listener; rewardVideoListener gets no
            // result from this handler.
            public void a(TanxPlayerError tanxPlayerError) {
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdError();
                }
            }
        });
        rewardAd.showAd(activity);
    }


    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

}
