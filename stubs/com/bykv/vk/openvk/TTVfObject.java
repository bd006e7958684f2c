/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * A self-render ad: the host lays out the title, description and images itself (read by the
 * app's VfMaterialConverter) and registers its views; getAdView gives a plain media view.
 */
public class TTVfObject {

    private static final String TAG = "CSJStandIn";

    /** Image mode of every stand-in self-render ad (a large image). */
    public static final int IMAGE_MODE = 3;

    /** The ad's content, read by the app's VfMaterialConverter under the name "h". */
    private final StandInAds.Content h;
    private final Context context;
    private final int[] mediaSizePx;
    private View adView;
    private boolean shown;
    private boolean destroyed;

    TTVfObject(Context context, VfSlot slot, StandInAds.Content content) {
        this.context = context;
        this.h = content;
        this.mediaSizePx = StandInAds.imageSizePx(context, slot);
    }

    /** Show and click events of a self-render ad. Called on the main thread. */
    public interface VfInteractionListener {
        /** The registered container was shown. */
        void onShow(TTVfObject ad);

        /** One of the registered click views was clicked. */
        void onClicked(View view, TTVfObject ad);
    }

    /** Image mode of the ad ({@link #IMAGE_MODE}). */
    public int getImageMode() {
        return IMAGE_MODE;
    }

    /** The advertised app's compliance details. */
    public ComplianceInfo getComplianceInfo() {
        return h.r;
    }

    /** Extra info of the ad: "price" holds {@link TTVfSdk#STAND_IN_PRICE}. */
    public Map<String, Object> getMediaExtraInfo() {
        return StandInAds.mediaExtraInfo();
    }

    /**
     * A solid-colour media view with the title and description, sized to the slot's image size
     * (made on first use); the host puts it where the ad's image or video goes.
     */
    public View getAdView() {
        if (adView == null) {
            LinearLayout view = StandInAds.fillBody(new LinearLayout(context), StandInAds.COLOR_NATIVE, h);
            view.setLayoutParams(new ViewGroup.LayoutParams(mediaSizePx[0], mediaSizePx[1]));
            adView = view;
        }
        return adView;
    }

    /**
     * Registers the host's ad views: a click on any of clickViews reports onClicked; onShow is
     * reported once, when container is (or becomes) attached to a window.
     */
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews,
                                           final VfInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !destroyed) {
                            listener.onClicked(v, TTVfObject.this);
                        }
                    }
                });
            }
        }
        if (container == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    reportShow(listener);
                }
            });
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    reportShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** Bidding: the ad won at the given price (logged only). */
    public void win(Double price) {
        Log.i(TAG, "self-render win " + price);
    }

    /** Bidding: the ad lost (logged only). */
    public void loss(Double price, String reason, String winner) {
        Log.i(TAG, "self-render loss " + price + " " + reason + " " + winner);
    }

    /** Stops all further events and detaches the media view. */
    public void destroy() {
        destroyed = true;
        StandInAds.removeFromParent(adView);
    }

    private void reportShow(VfInteractionListener listener) {
        if (shown || destroyed) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onShow(this);
        }
    }
}
