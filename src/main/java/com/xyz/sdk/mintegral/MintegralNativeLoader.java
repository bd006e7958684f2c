/*
 * Loads Mintegral native advanced ads for the mediation layer, through bidding or a plain load.
 * load posts to the front of the main thread's queue, checks that a live top activity exists, then
 * picks a path by requestContext.isBidding. With a bid response at hand, the bidding path builds a
 * new handler per request and loads by token. Without one, it only runs a bid and reports a
 * material built from the response. The plain path keeps one handler and one AdHolder per unit id,
 * and the listener answers the holder's latest callback and forwards impression, click and close
 * events to its latest ad.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.AdvancedNativeBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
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
import java.util.HashMap;
import java.util.List;

public class MintegralNativeLoader implements MaterialSource<MintegralNativeAd> {

    /**
     * Handler of the most recent plain load; each loadNativeAd call reassigns it.
     */
    private MBNativeAdvancedHandler currentHandler;
    // one native handler per unit id, reused across loads
    private HashMap<String, MBNativeAdvancedHandler> handlerCache = new HashMap<>();

    /**
     * A mutable box shared between a load method and the listener it registers, so the listener
     * can reach the ad made on success and, on the plain path, the current callback and activity.
     */
    static class AdHolder {
        MintegralNativeAd ad;
        // The callback of the unit's latest request, which its cached handler answers.
        LoadCallback<MintegralNativeAd> callback;
        // The activity the unit's cached handler was built with.
        Activity activity;
    }

    // the holder of each cached handler, by unit id
    private HashMap<String, AdHolder> holderCache = new HashMap<>();

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<MintegralNativeAd> callback) {
        // The handler work runs on the main thread, ahead of messages already queued. A missing or
        // dead top activity ends the request with error -1, and nothing is loaded.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                IActivityLifecycleObservable manager = CM.use(IActivityLifecycleObservable.class);
                Activity topActivity = manager.topActivity();
                if(topActivity == null || !CM.use(IUtils.class).isActivityAlive(topActivity)) {
                    if(callback != null) {
                        LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                        callback.onError(error);
                    }
                    return;
                }

                if(requestContext.isBidding) {
                    loadBidAd(topActivity, context, requestContext, callback);
                } else {
                    loadNativeAd(topActivity, context, requestContext, callback);
                }
            }
        });

    }

    private void loadBidAd(final Activity activity, Context context, final RequestContext requestContext, final LoadCallback<MintegralNativeAd> callback) {

        // The size defaults to 640 by 320 and is taken from the slot only when both dimensions are
        // positive. A slot of 1080 by 0, for example, keeps 640 by 320, and a slot that passes the
        // check is converted with px2dp.
        int width = 640;
        int height = 320;
        if(requestContext.slotWidth > 0 && requestContext.slotHeight > 0) {
            IDensityUtils utils = CM.use(IDensityUtils.class);
            width = (int) utils.px2dp(context, requestContext.slotWidth);
            height = (int) utils.px2dp(context, requestContext.slotHeight);
        }
        // Here each request gets its own handler and holder. The listener calls the captured
        // callback directly, so the holder only ever stores the ad.
        if (requestContext.hasBidResponse) {
            final MBNativeAdvancedHandler handler = new MBNativeAdvancedHandler(activity, requestContext.slotId, requestContext.slotId);
            handler.setNativeViewSize(width, height);
            handler.setCloseButtonState(MBMultiStateEnum.positive);
            handler.setPlayMuteState(1);
            handler.autoLoopPlay(3);
            final ViewGroup adViewGroup = handler.getAdViewGroup();

            final AdHolder holder = new AdHolder();
            handler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    // The material pairs the rendered view group with the bid response the request
                    // arrived with.
                    MintegralNativeAd ad = new BidExpressMaterial(adViewGroup, requestContext.bidResponse);
                    ad.setNativeHandler(handler);
                    holder.ad = ad;
                    List<MintegralNativeAd> list = new ArrayList<>(1);
                    list.add(ad);
                    callback.onLoaded(list);
                }

                public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                    // Load failures report code 9; a failed bid on the other path reports code 5.
                    callback.onError(new LoadMaterialError(9, s));
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    // Events that arrive before onLoadSuccessed find holder.ad null and are
                    // dropped.
                    MintegralNativeAd minegralAd = holder.ad;
                    if(minegralAd != null) {
                        minegralAd.notifyShow();
                    }
                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    MintegralNativeAd minegralAd = holder.ad;
                    if(minegralAd != null) {
                        minegralAd.notifyClick();
                    }
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {
                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {
                    MintegralNativeAd minegralAd = holder.ad;
                    if (minegralAd != null) {
                        minegralAd.notifyClose();
                    }
                }
            });
            handler.loadByToken(requestContext.bidResponse.getBidToken());
        } else {

            // Without a bid response only a bid is run: no handler is created, and the material
            // reported wraps the BidResponsed alone.
            BidManager bidManager = new BidManager(new AdvancedNativeBidRequestParams(requestContext.slotId, requestContext.slotId, width, height));
            bidManager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String s) {

                    callback.onError(new LoadMaterialError(5, s));
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    MintegralNativeAd ad = new BidExpressMaterial(bidResponsed);
                    List<MintegralNativeAd> list = new ArrayList<>(1);
                    list.add(ad);
                    callback.onLoaded(list);
                }
            });
            // Results arrive through the listener set above, not through this call.
            bidManager.bid();
        }
    }

    private void loadNativeAd(Activity activity, Context context, RequestContext requestContext, LoadCallback<MintegralNativeAd> callback) {

        // The first request for a unit id creates and configures the handler. Later requests for
        // that unit reuse it as it is, with the first request's size, while its activity is alive;
        // once that activity is gone a new handler replaces it. Each request's callback is put in
        // the unit's holder, which the handler's listener answers.
        currentHandler = handlerCache.get(requestContext.slotId);
        // holderCache always has an entry when handlerCache does, since both are put together
        // below, so this get does not return null.
        if (currentHandler != null
                && !CM.use(IUtils.class).isActivityAlive(holderCache.get(requestContext.slotId).activity)) {
            currentHandler = null;
        }
        if (currentHandler == null) {
            currentHandler = new MBNativeAdvancedHandler(activity, requestContext.slotId, requestContext.slotId);
            int width = 640;
            int height = 320;
            if(requestContext.slotWidth > 0 && requestContext.slotHeight > 0) {
                IDensityUtils utils = CM.use(IDensityUtils.class);
                width = (int) utils.px2dp(context, requestContext.slotWidth);
                height = (int) utils.px2dp(context, requestContext.slotHeight);
            }
            // The size and the other settings are fixed when the handler is created, so later
            // requests for a cached unit do not change them.
            currentHandler.setNativeViewSize(width, height);
            currentHandler.setCloseButtonState(MBMultiStateEnum.positive);
            currentHandler.setPlayMuteState(1);
            currentHandler.autoLoopPlay(3);

            // Taken once per handler, so every ad loaded by a cached handler wraps this same view
            // group.
            final ViewGroup adViewGroup = currentHandler.getAdViewGroup();

            // The holder's ad is reassigned on each successful load, so events from a cached handler
            // go to its newest ad.
            final AdHolder holder = new AdHolder();
            holder.activity = activity;
            // A final copy for the listener, since currentHandler is a field that later calls
            // reassign.
            final MBNativeAdvancedHandler handler = currentHandler;

            currentHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    MintegralNativeAd ad = new MintegralNativeAd(adViewGroup);
                    holder.ad = ad;
                    ad.setNativeHandler(handler);
                    List<MintegralNativeAd> list = new ArrayList<>(1);
                    list.add(ad);
                    // Answers whichever callback was stored last for this unit, which can belong
                    // to a later request than the one that started this load.
                    holder.callback.onLoaded(list);
                }

                public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                    holder.callback.onError(new LoadMaterialError(9, s));
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    MintegralNativeAd minegralAd = holder.ad;
                    if(minegralAd != null) {
                        minegralAd.notifyShow();
                    }
                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    MintegralNativeAd minegralAd = holder.ad;
                    if(minegralAd != null) {
                        minegralAd.notifyClick();
                    }
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {
                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {
                    MintegralNativeAd minegralAd = holder.ad;
                    if (minegralAd != null) {
                        minegralAd.notifyClose();
                    }
                }
            });

            // A unit's entries are replaced only when its handler's activity is gone.
            handlerCache.put(requestContext.slotId, currentHandler);
            holderCache.put(requestContext.slotId, holder);
        }
        // Stored before load() so the listener answers this request; it replaces the callback of
        // any earlier request for the same unit.
        holderCache.get(requestContext.slotId).callback = callback;

        // Every plain request calls load() on its unit's handler, whether cached or new.
        currentHandler.load();
    }
}
