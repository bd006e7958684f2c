/*
 * Creates a banner view for each request on the main thread, sized from the request's slot and
 * hosted by the top activity, and turns the SDK's banner callbacks into the mediation's
 * LoadCallback. A successful load wraps the view in one material. Later impression, click and
 * close callbacks reach that material through a one-slot array that the listener shares with
 * onLoadSuccessed.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IDensityUtils;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one banner per request on the top activity, as MBBannerMaterial. The size is the
 * request's slot size (px, converted to dp), else 320x50 dp.
 */
public class MBBannerLoader implements MaterialSource<MBBannerMaterial> {

    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback<MBBannerMaterial> callback) {
        // The view is created, set up and loaded on the main thread; postAtFrontOfQueue puts this
        // ahead of messages already waiting there.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // With no live top activity there is nothing to host the view, so the load fails
                // at once with code -1.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    callback.onError(new LoadMaterialError(-1, "activity not alive"));
                    return;
                }
                int width = 320;
                int height = 50;
                // Both slot sides must be positive to be used, so a 640x0 px slot keeps 320x50 dp.
                // px2dp results are truncated to whole dp, so 300.6 becomes 300.
                if (requestContext.slotWidth > 0 && requestContext.slotHeight > 0) {
                    IDensityUtils utils = CM.use(IDensityUtils.class);
                    width = (int) utils.px2dp(context, requestContext.slotWidth);
                    height = (int) utils.px2dp(context, requestContext.slotHeight);
                }
                final MBBannerView bannerView = new MBBannerView(activity);
                // The request's slot id is passed as both ids that init takes.
                bannerView.init(new BannerSize(BannerSize.DEV_SET_TYPE, width, height),
                        requestContext.slotId, requestContext.slotId);
                // The material exists only after the load; events before it are dropped.
                final MBBannerMaterial[] holder = new MBBannerMaterial[1];
                bannerView.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void onLoadFailed(MBridgeIds ids, String message) {
                        callback.onError(new LoadMaterialError(-1, message));
                    }

                    @Override
                    public void onLoadSuccessed(MBridgeIds ids) {
                        // One view makes one material, put in a one-element list because
                        // LoadCallback takes a list.
                        holder[0] = new MBBannerMaterial(bannerView);
                        List<MBBannerMaterial> materials = new ArrayList<>(1);
                        materials.add(holder[0]);
                        callback.onLoaded(materials);
                    }

                    @Override
                    public void onLogImpression(MBridgeIds ids) {
                        if (holder[0] != null) {
                            holder[0].notifyShow();
                        }
                    }

                    @Override
                    public void onClick(MBridgeIds ids) {
                        if (holder[0] != null) {
                            holder[0].notifyClick();
                        }
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds ids) {
                        if (holder[0] != null) {
                            // A close from the SDK runs the material's full dismiss: removal from
                            // its host, onAdClose, then release of the view.
                            holder[0].dismiss();
                        }
                    }
                });
                // The listener is attached before load, so no callback of this load arrives
                // unheard.
                bannerView.load();
            }
        });
    }
}
