/*
 * Adapts one SDK feed advert to the mediation EmbeddedMaterial. A reflection-built snapshot goes
 * to the superclass, while title, description, price and images are read from the advert's feeds
 * data on each call. bindView is where the ad goes live: it wires click handlers, reports a win
 * price, tracks the impression and tells the interaction listener the ad was shown.
 */
package com.xyz.sdk.e.pdd;

import android.view.View;
import android.widget.ImageView;

import com.xunmeng.amiibo.feedsAD.customized.FeedsCustomizedAdvert;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedMaterial extends EmbeddedMaterial {

    private FeedsCustomizedAdvert advert;

    public FeedMaterial(FeedsCustomizedAdvert advert) {
        // The snapshot has to be built inside the super call, so it reads the constructor
        // argument; the advert field is still null at this point.
        super(FeedsAdvertReader.buildMaterial(advert));
        this.advert = advert;
    }

    @Override
    public String getPlatform() {
        return "pddsdk";
    }

    @Override
    public String getTitle() {
        String title = advert.getFeedsAdvertData().getTitle();
        String description = advert.getFeedsAdvertData().getDescription();
        // Passes title and description to longerString, while getDesc passes the same pair to
        // shorterString, so the two getters split one pair between them.
        return CM.use(IStringUtils.class).longerString(title, description);
    }

    @Override
    public String getDesc() {
        String title = advert.getFeedsAdvertData().getTitle();
        String description = advert.getFeedsAdvertData().getDescription();
        return CM.use(IStringUtils.class).shorterString(title, description);
    }

    @Override
    public String getECPMLevel() {
        // Converts the int price to text, e.g. 250 becomes "250".
        return advert.getFeedsAdvertData().getPrice() + "";
    }

    @Override
    public void loadLabel(ImageView imageView, int position) {
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.xm_label_pdd);
    }

    @Override
    public int getMaterialType() {
        // This constant makes the branch in getImageList always run and lets FeedLoader keep every
        // advert.
        return 4;
    }

    @Override
    public List<Image> getImageList() {
        int materialType = getMaterialType();
        List<Image> images = new ArrayList<>();
        if (materialType == 4) {
            List<String> imgList = advert.getFeedsAdvertData().getImgList();
            // A null image list gives an empty list, and the result is never null.
            if (imgList != null) {
                for (String str : imgList) {
                    images.add(new Image(str));
                }
            }
        }
        return images;
    }

    @Override
    public void bindMediaView(FJMediaView videoView, MediaOptions options, MediaEventListener listener) {
    }

    @Override
    public View bindView(View adContainer, List<View> clickableViews, List<View> creativeViews, List<View> customClickViews, View logoView, IMaterialInteractionListener listener) {
        // The wrapped listener is stored first because the click handlers and the show report
        // below fetch it through getInteractionListener.
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        increaseExposedCount();

        // This adds to the caller's list, so custom click views get the same handler and also
        // appear in the caller's clickableViews afterwards.
        clickableViews.addAll(customClickViews);

        int price = advert.getFeedsAdvertData().getPrice();
        int priceLow = price - 1;
        // Reports one below the advert's own price on every bind, e.g. price 100 reports 99.
        advert.notifyWinPrice(priceLow);

        for (View clickableView : clickableViews) {
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click tracks the click, then starts the deep link, then tells the
                    // listener, which is read at click time.
                    advert.trackClick(0, 0);
                    advert.startDeepLink();
                    InteractionListener listener = getInteractionListener();
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        // The impression is tracked here at bind time, right after the handlers are set.
        advert.trackImpression();
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        return adContainer;
    }

}
