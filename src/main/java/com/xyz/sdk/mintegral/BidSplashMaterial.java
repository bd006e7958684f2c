/*
 * Loads and shows a bid-won splash ad when the host asks for it. addView builds a splash handler
 * for the request's slot, registers a load listener and a show listener, and then starts loading
 * by the bid token. On load success the handler is kept, the material bean is built from it, the
 * container is bound, and the ad is shown in it with the same token. Load and show events go to
 * the SplashListener given at construction, and each callback checks it for null first. Win and
 * loss notices go to the bid response.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.utils.ViewBindUtils;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

public class BidSplashMaterial extends SplashMaterial {
    private BidResponsed bidResponse;

    MBSplashHandler splashHandler;

    SplashListener materialListener;

    public BidSplashMaterial(BidResponsed bidResponse, SplashListener materialListener) {
        super(null);
        this.bidResponse = bidResponse;
        this.materialListener = materialListener;
    }

    @Override
    public void addView(Activity activity, ViewGroup container) {
        // A request context must already be set before addView; its slotId is read at once, so a
        // null context would fail here.
        RequestContext requestContext = getRequestContext();
        ReportHelper.reportContext(requestContext);
        // The slot id fills both identifier arguments.
        MBSplashHandler handler = new MBSplashHandler(activity, requestContext.slotId,
                requestContext.slotId);
        handler.setLoadTimeOut(4);
        handler.setSplashLoadListener(new MBSplashLoadListener() {

            @Override
            public void onLoadSuccessed(MBridgeIds ids, int reqType) {

                MaterialPicker.reportLoadSuccess(requestContext, BidSplashMaterial.this);

                // The handler is stored only on success, so splashHandler stays null after a
                // failed load.
                splashHandler = handler;
                sdkMaterialBean =
                        SplashSources.create(handler);
                // Binding happens before show, so it is in place by the time onShowSuccessed
                // reports the container.
                ViewBindUtils.bind(container, BidSplashMaterial.this);
                // Showing uses the same bid token that started the preload.
                handler.show(container, bidResponse.getBidToken());
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String msg, int reqType) {

                MaterialPicker.reportLoadError(requestContext, reqType, msg);

                SplashListener listener = BidSplashMaterial.this.materialListener;
                if (listener != null) {
                    // Load failure and show failure both end in onEmpty, so the listener cannot
                    // tell them apart.
                    listener.onEmpty();
                }
            }

            @Override
            public void isSupportZoomOut(MBridgeIds ids, boolean b) {

            }
        });
        handler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onAdTick(MBridgeIds ids, long dismissCountdownTime) {

            }

            // Dismiss, present and click each reach the listener only when one was given;
            // otherwise the event is dropped.
            @Override
            public void onDismiss(MBridgeIds ids, int type) {
                SplashListener listener = BidSplashMaterial.this.materialListener;
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onShowSuccessed(MBridgeIds ids) {
                SplashListener listener = BidSplashMaterial.this.materialListener;
                if (listener != null) {
                    // onPresent receives the container the ad was shown into, together with this
                    // material.
                    listener.onPresent(container, BidSplashMaterial.this);
                }
            }

            @Override
            public void onShowFailed(MBridgeIds ids, String msg) {
                SplashListener listener = BidSplashMaterial.this.materialListener;
                if (listener != null) {
                    listener.onEmpty();
                }
            }

            @Override
            public void onAdClicked(MBridgeIds ids) {
                SplashListener listener = BidSplashMaterial.this.materialListener;
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds ids) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds ids) {

            }
        });
        // Loading starts only after both listeners are set, so no callback can arrive without one;
        // everything else happens in onLoadSuccessed.
        handler.preLoadByToken(bidResponse.getBidToken());
    }

    @Override
    public String getECPMLevel() {
        // The level is read from the bid response, not from the loaded handler.
        return MaterialPicker.getEcpmLevel(bidResponse);
    }

    @Override
    public String lossNotificationWrapper(int reason, int price, String winner) {
        // The loss code comes from the reason alone; price and winner are not used.
        BidLossCode code = MaterialPicker.toBidLossCode(reason);
        bidResponse.sendLossNotice(CoreShadow.getInstance().getContext(), code);
        return code.getCurrentCode() + "";
    }

    @Override
    public void winNotificationWrapper(int price, int secondPrice) {
        // The win notice needs only the app context; both prices are ignored.
        bidResponse.sendWinNotice(CoreShadow.getInstance().getContext());
    }

    @Override
    public boolean isAllowRemove() {
        return true;
    }
}
