/*
 * Adapts one Tanx feed ad to the mediation layer's embedded material. Price, title and image are
 * read from the ad's bid info on every call. Win or loss is written onto the ad and then reported
 * through the loader that produced it. bindView wraps the caller's view in a BaseFeedAdView, binds
 * the Tanx ad to that wrapper, and puts the wrapper where the view was. Close, click and show
 * events from the Tanx listener are forwarded to whichever InteractionListener is set when the
 * event arrives; bindView installs one before binding.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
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

public class TanxFeedMaterial extends EmbeddedMaterial {

    private ITanxFeedAd feedAd;
    private ITanxAdLoader adLoader;

    public TanxFeedMaterial(ITanxAdLoader adLoader, ITanxFeedAd feedAd) {
        // The superclass constructor runs before the two assignments below. Anything it does
        // therefore sees feedAd and adLoader still null and relies only on the extracted bid info.
        super(FeedBidInfoExtractor.extractFeed(feedAd));

        this.feedAd = feedAd;
        this.adLoader = adLoader;
    }


    @Override
    public boolean isAllowRemove() {
        return true;
    }

    @Override
    public String getECPMLevel() {
        // Both prices are logged, but only the bid info's price is returned, converted with
        // String.valueOf.
        Log.d("Shelter", "TanxEmbeddedMaterial getECPMLevel() bidinfo = " + feedAd.getBidInfo().getBidPrice() + ", biddingInfo = " + feedAd.getBiddingInfo().getAdPrice());
        return String.valueOf(feedAd.getBidInfo().getBidPrice());
    }

    @Override
    public List<Image> getImageList() {
        List<Image> ret = new ArrayList<>();
        // The list always holds exactly one image, built from the creative item's image URL.
        ret.add(new Image(feedAd.getBidInfo().getCreativeItem().getImageUrl()));
        return ret;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public String getPlatform() {
        return "tanxsdk";
    }

    @Override
    public String getTitle() {
        return feedAd.getBidInfo().getCreativeItem().getTitle();
    }

    @Override
    public void loadLabel(ImageView adChoice, int recommendGravity) {
        // The ad-choice view is hidden rather than filled; a null view is simply ignored.
        if (adChoice != null) {
            adChoice.setVisibility(View.GONE);
        }
    }

    @Override
    public String lossNotificationWrapper(int reason, int price) {
        Log.d("Shelter", "TanxTemplateEmbeddedMaterial lossNotificationWrapper()");
        // The result flag is set on the ad's bidding info and stored back on the ad first, so the
        // ad already carries the loss when the loader reports it.
        TanxBiddingInfo info = feedAd.getBiddingInfo();
        info.setBidResult(false);
        feedAd.setBiddingResult(info);

        // The loader takes a list, so the single ad is wrapped in a one-element list. The
        // completion callback's result is ignored.
        ArrayList<ITanxAd> tempList = new ArrayList<>();
        tempList.add(feedAd);
        adLoader.biddingResult(tempList, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
            public void a(List<ITanxAd> stringITanxAdList) {
            }

        });

        // The given reason is returned as text, e.g. 2 becomes "2".
        return reason + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        Log.d("Shelter", "TanxTemplateEmbeddedMaterial winNotificationWrapper()");
        // This follows the same order as the loss path, but the bid result is set to true.
        TanxBiddingInfo info = feedAd.getBiddingInfo();
        info.setBidResult(true);
        feedAd.setBiddingResult(info);

        ArrayList<ITanxAd> tempList = new ArrayList<>();
        tempList.add(feedAd);
        adLoader.biddingResult(tempList, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
            public void a(List<ITanxAd> stringITanxAdList) {
            }

        });
    }

    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions options, MediaEventListener listener) {

    }

    @Override
    public View bindView(View view, List<View> clickView, List<View> additionalClickView, List<View> ignoredView, View cancelView, IMaterialInteractionListener interactionListener) {
        Log.d("Shelter", "TanxTemplateEmbeddedMaterial bindView()");
        // The listener adapter is installed before binding, so the Tanx callbacks below find a
        // listener to forward to. The exposed count grows on every bindView call, so binding the
        // same material twice counts twice.
        setInteractionListener(new InteractionListenerAdapter(this, interactionListener));
        increaseExposedCount();

        // wrap the caller's view in the Tanx ad container, keeping its place in the parent
        BaseFeedAdView feedAdView = new BaseFeedAdView(view.getContext());
        // A view that has a parent cannot be added to another, so it is detached before the
        // addView below; the wrapper takes its place and layout.
        ViewGroup parent = (ViewGroup) view.getParent();
        // The index is taken before removeView, because the view's position is lost once it is
        // removed. The -1 is never used, since the index is only read when a parent exists.
        int index = parent != null ? parent.indexOfChild(view) : -1;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (parent != null) {
            parent.removeView(view);
        }

        // The caller's view fills the wrapper in both directions.
        feedAdView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // A new ImageView is created for the second argument; no view supplied by the caller is
        // used for it. Each callback looks up the current InteractionListener at event time, so a
        // listener replaced after binding still receives later events.
        feedAd.bindFeedAdView(feedAdView, new ImageView(view.getContext()), new ITanxFeedInteractionListener() {
            public void a() {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            // b() has an empty body, so nothing is forwarded for it.
            public void b() {
            }

            @Override
            public void a(TanxAdView adView, ITanxFeedAd feedAd) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }

            }

            @Override
            public void a(ITanxFeedAd feedAd) {
                InteractionListener listener = getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        // The wrapper is attached only when the view had a parent, at the view's place. The wrapper
        // is returned, since the view is now its child.
        if (parent != null) {
            if (layoutParams != null) {
                parent.addView(feedAdView, index, layoutParams);
            } else {
                parent.addView(feedAdView, index);
            }
        }


        // When the view had no parent, the caller has to attach the returned wrapper itself.
        return feedAdView;
    }
}
