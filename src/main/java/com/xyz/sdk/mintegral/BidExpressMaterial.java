/*
 * Wraps a bid response as a native material that the mediation layer treats either as a bare bid
 * price or as a renderable template view. The two-argument constructor gives a renderable ad, and
 * bindView moves its view into the host's root. The one-argument constructor leaves containerView
 * null, which makes isBidPriceMaterial true and turns isDownload, onPause and onResume into
 * no-ops. Win and loss calls go to the bid response with the shared app context. setRequestContext
 * copies the response into the request, where loaders such as NativeAdLoader check hasBidResponse
 * and load by its token.
 */
package com.xyz.sdk.mintegral;

import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.List;

public class BidExpressMaterial extends MintegralNativeAd {

    private BidResponsed bidResponse;
    private ViewGroup containerView;// 模板类的容器

    /**
     * Only this constructor bumps the inherited win and loss counters; the price-only constructor
     * leaves them as they are.
     */
    public BidExpressMaterial(ViewGroup containerView, BidResponsed bidResponse) {
        super(containerView);
        this.bidResponse = bidResponse;
        this.containerView = containerView;
        sendBiddingWinCount++;
        sendBiddingLossCount++;
    }

    public BidExpressMaterial(BidResponsed bidResponse) {
        super(null);
        this.bidResponse = bidResponse;
    }

    @Override
    public String getECPMLevel() {
        // The level is derived from the bid response rather than from any loaded ad, so both
        // constructors answer it the same way.
        return MaterialPicker.getEcpmLevel(bidResponse);
    }

    @Override
    public String lossNotificationWrapper(int reason, int price, String winner) {
        // Only reason picks the loss code; price and winner are ignored, and the code's number is
        // returned as text.
        BidLossCode code = MaterialPicker.toBidLossCode(reason);
        bidResponse.sendLossNotice(CoreShadow.getInstance().getContext(), code);
        return code.getCurrentCode() + "";
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        super.setRequestContext(requestContext);
        // Both fields are set after super so the request carries this response; with the flag set,
        // NativeAdLoader loads by the response token instead of bidding again.
        requestContext.hasBidResponse = true;
        requestContext.bidResponse = bidResponse;
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        bidResponse.sendWinNotice(CoreShadow.getInstance().getContext());
    }

    @Override
    public boolean isDownload() {
        if (containerView == null) {
            return false;
        }
        return super.isDownload();
    }

    @Override
    public boolean isBidPriceMaterial() {
        return containerView == null;
    }

    @Override
    public View bindView(View containerView, List<View> clickViews, List<View> creativeViews, List<View> logoViews,
                         View dislikeView, IMaterialInteractionListener interactionListener) {

        // A price-only material (null container) binds nothing, registers no listener and returns
        // the host view unchanged.
        if (this.containerView != null) {
            ViewGroup rootView = (ViewGroup) containerView;
            // The template view may still sit under an earlier parent, and addView throws for a
            // child that already has one, so it is detached first.
            ViewGroup parent = (ViewGroup) this.containerView.getParent();
            if (parent != null) {
                parent.removeView(this.containerView);
            }

            rootView.removeAllViews();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height following the
            // template.
            rootView.addView(this.containerView, new ViewGroup.LayoutParams(-1, -2));
            setInteractionListener(new EmbeddedMaterial.InteractionListenerAdapter(this, interactionListener));
            // Binding itself counts as an exposure, once per bindView call.
            this.increaseExposedCount();
        }
        return containerView;
    }

    @Override
    public void onPause() {
        if (containerView == null) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (containerView == null) {
            return;
        }
        super.onResume();
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
