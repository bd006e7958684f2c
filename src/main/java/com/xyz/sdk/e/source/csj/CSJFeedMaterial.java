/*
 * Wraps one loaded self-render ad used for feeds, video patches and self-render interstitials. The
 * constructor turns the ad into base material data via VfMaterialConverter. bindView installs the
 * caller's listener and registers the views, so the SDK's show and click callbacks reach that
 * listener. bindMediaView moves the SDK's own ad view into the caller's media view. Win and loss
 * calls report the auction outcome to the SDK.
 */
package com.xyz.sdk.e.source.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTVfObject;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.ISRInterstitialMaterial;
import com.xyz.sdk.e.utils.MaterialPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-render ad (feed, video patch, or self-render interstitial): the caller lays out the
 * title, description and images and binds its views; the SDK's media view goes into the media
 * view.
 */
public class CSJFeedMaterial extends EmbeddedMaterial implements ISRInterstitialMaterial {

    private final TTVfObject vfObject;

    public CSJFeedMaterial(TTVfObject ad) {
        super(VfMaterialConverter.convertVf(ad));
        vfObject = ad;
    }

    /**
     * Registers the container and the click and creative views with the SDK; the SDK reports the
     * show when the container is on screen and a click on any of those views.
     */
    @Override
    public View bindView(View container, List<View> clickViews, List<View> creativeViews,
                         List<View> extraViews, View closeView, IMaterialInteractionListener listener) {
        // The callbacks below read the listener when the event fires, so a later bind also
        // redirects events from views registered by earlier binds.
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        increaseExposedCount();
        // Click and creative views are merged into one list. Either may be null and is then
        // skipped, so two nulls register no views.
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        // A container that is not a ViewGroup goes to the SDK as null.
        ViewGroup group = container instanceof ViewGroup ? (ViewGroup) container : null;
        vfObject.registerViewForInteraction(group, views, new TTVfObject.VfInteractionListener() {
            @Override
            public void onShow(TTVfObject ad) {
                InteractionListener interaction = getInteractionListener();
                if (interaction != null) {
                    interaction.onAdShow();
                }
            }

            @Override
            public void onClicked(View view, TTVfObject ad) {
                InteractionListener interaction = getInteractionListener();
                if (interaction != null) {
                    interaction.onAdClick();
                }
            }
        });
        // The container is always returned as given. Unlike the express material, nothing is added
        // to it.
        return container;
    }

    /**
     * Makes the SDK's media view the only child of the media view.
     */
    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions options, MediaEventListener listener) {
        if (mediaView == null) {
            return;
        }
        View adView = vfObject.getAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // The ad view is detached from any old parent before the media view is cleared, which
        // leaves it as the only child. Adding a view that still has a parent would throw.
        mediaView.removeAllViews();
        mediaView.addView(adView);
    }

    @Override
    public int getMaterialType() {
        // Image mode 2 gives type 5 and others give 3, the same rule as the express material.
        return getImageMode() == 2 ? 5 : 3;
    }

    @Override
    public String getECPMLevel() {
        return CSJSdkManager.priceOf(vfObject.getMediaExtraInfo());
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        setFirstEcpm(ecpm);
        vfObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        String csjLossReason = MaterialPicker.lossReason(reason);
        vfObject.loss(MaterialPicker.lossPrice(reason, adn), csjLossReason,
                MaterialPicker.winnerIdea(reason, winnerIdeaId));
        return "" + csjLossReason;
    }
}
