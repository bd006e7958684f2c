/*
 * Wraps one loaded express ad so the mediation layer can place, track and bill it. The constructor
 * turns the ad into the base material data and attaches one ExpressEvents listener, and each bind
 * swaps in the internal interaction listener those events read. Either bind method places the
 * express view and then calls render. The rendered flag limits the material to a single SDK render
 * call for its whole life. Win and loss calls pass the auction outcome back to the SDK.
 */
package com.xyz.sdk.e.source.csj;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.utils.MaterialPicker;

import java.util.List;

/**
 * A template (express) feed or draw video: the SDK renders the whole ad into its express view,
 * which bindView puts into the caller's container (or bindMediaView into the media view). The ad
 * is rendered on the first bind.
 */
public class CSJExpressFeedMaterial extends EmbeddedMaterial {

    private final TTNtExpressObject expressObject;
    /**
     * Flips to true on the first render and never back, so binding again, or binding both the view
     * and the media view, never renders twice.
     */
    private boolean rendered;

    public CSJExpressFeedMaterial(TTNtExpressObject ad) {
        super(NtExpressConverter.convert(ad));
        expressObject = ad;
        // Set once: the events reach whatever internal listener the latest bind installed.
        ad.setExpressInteractionListener(new ExpressEvents(this));
    }

    /**
     * Puts the express view into the container (replacing its children) unless bindMediaView has
     * placed it already. A container that is not a ViewGroup gets nothing; the express view is then
     * returned for the caller to add.
     */
    @Override
    public View bindView(View container, List<View> clickViews, List<View> creativeViews,
                         List<View> extraViews, View closeView, IMaterialInteractionListener listener) {
        // Each bind replaces the previous caller's listener, so earlier callers get no further
        // events.
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        // Counted on every call, so each bind adds one exposure even when the view was already
        // placed.
        increaseExposedCount();
        View adView = expressObject.getExpressAdView();
        View result = container;
        // A parent means the view is already placed, by bindMediaView or an earlier bind. It is
        // then left where it is and the container is returned unchanged.
        if (adView.getParent() == null) {
            if (container instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) container;
                group.removeAllViews();
                // The express view keeps the size the SDK gave it.
                group.addView(adView);
            } else {
                result = adView;
            }
        }
        render();
        return result;
    }

    /**
     * Makes the express view the only child of the media view (the draw video's place).
     */
    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions options, MediaEventListener listener) {
        if (mediaView == null) {
            return;
        }
        View adView = expressObject.getExpressAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        mediaView.removeAllViews();
        mediaView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        render();
    }

    private void render() {
        if (!rendered) {
            rendered = true;
            expressObject.render();
        }
    }

    @Override
    public int getMaterialType() {
        // Image mode 2 gives type 5, and any other mode gives 3.
        return getImageMode() == 2 ? 5 : 3;
    }

    @Override
    public String getECPMLevel() {
        return CSJSdkManager.priceOf(expressObject.getMediaExtraInfo());
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        setFirstEcpm(ecpm);
        expressObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        String csjLossReason = MaterialPicker.lossReason(reason);
        expressObject.loss(MaterialPicker.lossPrice(reason, adn), csjLossReason,
                MaterialPicker.winnerIdea(reason, winnerIdeaId));
        return "" + csjLossReason;
    }
}
