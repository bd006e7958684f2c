/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.xyz.standin.StandInAds;

/**
 * A banner of a unit that renders itself: init names the unit and size, load fills the view with
 * the ad and a "Close" control (fails for a blank unit id). The impression is reported when the
 * view is on screen, then clicks and the close. The loaded campaign is kept as controller.n.e, the
 * names the app's MintegralBannerInfos reads.
 */
public class MBBannerView extends StandInAds.ShowingFrame {
    private final Controller controller = new Controller();
    private String placementId;
    private String unitId;
    private BannerAdListener listener;

    /** The banner's controller and its model, under the names the app's reader looks for. */
    static final class Controller {
        final Model n = new Model();
    }

    static final class Model {
        CampaignEx e;
    }

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
        if (size != null) {
            setMinimumHeight(StandInAds.dp(getContext(), size.height));
        }
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                final MBridgeIds ids = MBridgeStandIn.ids(placementId, unitId);
                if (!StandInAds.hasId(unitId)) {
                    if (listener != null) {
                        listener.onLoadFailed(ids, "unit id is empty");
                    }
                    return;
                }
                CampaignEx campaign = MBridgeStandIn.campaign("banner", unitId, false);
                controller.n.e = campaign;
                removeAllViews();
                StandInAds.framed(MBBannerView.this, StandInAds.body(getContext(), MBridgeStandIn.COLOR_AD,
                        MBridgeStandIn.AD_DESCRIPTION, campaign.appName, campaign.appDesc, new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onClick(ids);
                                }
                            }
                        }), "Close", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCloseBanner(ids);
                        }
                    }
                });
                setOnShown(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLogImpression(ids);
                        }
                    }
                });
                if (listener != null) {
                    listener.onLoadSuccessed(ids);
                }
            }
        });
    }

    /** Ends the banner: no more events. */
    public void release() {
        listener = null;
    }
}
