/*
 * Adapts a Tanx feed express ad to the mediation's EmbeddedMaterial. The constructor fills the
 * base material from the ad's bid data. bindView moves the SDK-rendered ad view into the template,
 * counts an exposure and routes the ad's events to the interaction listener it stores. The price
 * is the BidInfo bid price, and win and loss notices mark the ad's own bidding info and report the
 * ad to the loader that produced it. No image list or label is provided.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;

import java.util.ArrayList;
import java.util.List;

public class TanxEmbeddedMaterial extends EmbeddedMaterial {

    /**
     * Loader that created feedAd; in this class it is used only to report bidding results.
     */
    private ITanxAdLoader adLoader;
    private ITanxFeedExpressAd feedAd;


    public TanxEmbeddedMaterial(ITanxAdLoader adLoader, ITanxFeedExpressAd feedAd) {
        super(FeedBidInfoExtractor.extractFeed(feedAd));
        this.feedAd = feedAd;
        this.adLoader = adLoader;
    }


    @Override
    public View bindView(View templateView, List<View> clickableViews, List<View> creativeViews, List<View> can_close_views, final View close_view, final IMaterialInteractionListener interactionListener) {
        Log.d("Shelter", "TanxTemplateEmbeddedMaterial bindView()");
        // templateView must be a ViewGroup or the cast throws; among the other parameters only
        // interactionListener is used, while the view lists and close_view are ignored.
        ViewGroup viewGroup = (ViewGroup) templateView;
        final View adView = feedAd.getAdView();
        // Without an ad view the template is returned unchanged, with no listener installed and no
        // exposure counted.
        if (null == adView) {
            return templateView;
        }
        // The ad view may still be attached from an earlier bind; it is detached first because
        // Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (null != parent) {
            parent.removeView(adView);
        }


        // Existing children are cleared so only the ad view remains, at full width and its own
        // height.
        viewGroup.removeAllViews();
        viewGroup.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The wrapped listener is stored before the SDK listener below, whose handlers read it
        // back through getInteractionListener on each event.
        setInteractionListener(new InteractionListenerAdapter(this, interactionListener));
        increaseExposedCount();
        feedAd.setOnFeedAdListener(new ITanxFeedExpressAd.OnFeedAdListener() {

            // Forwards to onAdClose of the stored listener when one is set.
            public void a(ITanxAd iTanxAd) {
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdClose();
                }
            }
            // Forwards to onAdShow of the stored listener when one is set.
            public void b(ITanxAd iTanxAd) {
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdShow();
                }
            }
            // Forwards to onAdClick of the stored listener when one is set.
            public void c(ITanxAd iTanxAd) {
                InteractionListener listener = getInteractionListener();
                if (null != listener) {
                    listener.onAdClick();
                }
            }
        });

        return templateView;
    }

    @Override
    public void loadLabel(ImageView iv, int type) {
        // The label view is hidden rather than filled; a null view is ignored.
        if (iv != null) {
            iv.setVisibility(View.GONE);
        }
    }





    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions options, MediaEventListener mediaEventListener) {

    }

    @Override
    public String getECPMLevel() {
        // Both the bid price and the bidding-info price are only logged; the result is
        // String.valueOf of the BidInfo bid price.
        Log.d("Shelter", "TanxEmbeddedMaterial getECPMLevel() bidinfo = " + feedAd.getBidInfo().getBidPrice() + ", biddingInfo = " + feedAd.getBiddingInfo().getAdPrice());
        return String.valueOf(feedAd.getBidInfo().getBidPrice());
    }

    @Override
    public String lossNotificationWrapper(int reason, int price) {
        Log.d("Shelter", "TanxTemplateEmbeddedMaterial lossNotificationWrapper()");
        // Reuses the ad's own bidding info, marks it lost and sets it back on the ad before
        // reporting the ad in a one-element list; the listener given to biddingResult ignores its
        // result.
        TanxBiddingInfo biddingInfo = feedAd.getBiddingInfo();
        biddingInfo.setBidResult(false);
        feedAd.setBiddingResult(biddingInfo);
        List tanxAdList = new ArrayList();
        tanxAdList.add(feedAd);
        adLoader.biddingResult(tanxAdList, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
            public void a(List<ITanxAd> list) {
            }
        });
        // The reason code comes back as a string, e.g. 3 gives "3"; price is not used.
        return reason + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        Log.d("Shelter", "TanxTemplateEmbeddedMaterial winNotificationWrapper()");
        // Same reporting path as a loss with the bid result set to true; price and secondPrice are
        // not passed on.
        TanxBiddingInfo biddingInfo = feedAd.getBiddingInfo();
        biddingInfo.setBidResult(true);
        feedAd.setBiddingResult(biddingInfo);
        List tanxAdList = new ArrayList();
        tanxAdList.add(feedAd);
        adLoader.biddingResult(tanxAdList, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
            public void a(List<ITanxAd> list) {
            }
        });
    }



    @Override
    public List<Image> getImageList() {
        return null;
    }


    @Override
    public int getMaterialType() {
        return 7;
    }


    @Override
    public String getPlatform() {
        return "tanxsdk";
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
