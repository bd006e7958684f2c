/*
 * Loads native feed ads from the SDK in one of three ways, chosen per request. load moves to the
 * main thread and branches on isBidding. A plain request builds a native handler and loads. A
 * bidding request that already carries a bid response loads by its token. A bidding request
 * without one only asks for a bid and returns a price-only material. In both load paths one
 * material is made before loading, the listeners close over it, and the first returned campaign is
 * put into it before it reaches the callback. The tracking listener turns download events into
 * DownloadStatus updates on the material and into calls to its live download listeners.
 */
package com.xyz.sdk.mintegral;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.xyz.sdk.ad.common.HashWeakReference;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.ad.mediation.api.DownloadStatus;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements MaterialSource<NativeCampaignMaterial> {

    /**
     * Bidding path. With a response already attached the ad itself is loaded; otherwise only a bid
     * is placed and a price comes back.
     */
    private void loadBidNative(final Context context, final RequestContext requestContext, final LoadCallback<NativeCampaignMaterial> callback) {
        if (requestContext.hasBidResponse) {
            // Load with the token of the bid response already attached to the request
            Map<String, Object> resultMap = MBBidNativeHandler.getNativeProperties(requestContext.slotId,
                    requestContext.slotId);// 广告位ID
            resultMap.put("ad_num", requestContext.adCount);// 设置广告数量
            resultMap.put("native_video_width", 720);// 媒体视频宽
            resultMap.put("native_video_height", 480);// 媒体视频高
            // videoSupport admits video campaigns; NativeCampaignMaterial then reports any
            // campaign with a positive video length as type 5 and binds a video view for it.
            resultMap.put("videoSupport", true);
            final MBBidNativeHandler handler = new MBBidNativeHandler(resultMap, context);

            // The material is made before loading so every listener below can refer to it; it gets
            // both the handler and the attached response.
            final NativeCampaignMaterial material = new BidNativeMaterial(handler, requestContext.bidResponse);
            handler.setAdListener(new NativeListener.NativeAdListener() {

                @Override
                public void onAdClick(Campaign campaign) {
                    // Clicks and impressions go to whatever interaction listener has been set on
                    // the material; before one is set the event is dropped.
                    InteractionListener listener = material.getInteractionListener();
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdLoadError(String errorMsg) {
                    // Load errors use code 9 in both load paths, while a failed bid uses 5.
                    callback.onError(new LoadMaterialError(9, errorMsg));
                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {

                }

                @Override
                public void onAdLoaded(List<Campaign> result, int template) {
                    // Only the first campaign is kept even when ad_num asked for more, so at most
                    // one material is delivered; an empty list would throw
                    // IndexOutOfBoundsException here.
                    material.setCampaign(result.get(0));
                    ArrayList<NativeCampaignMaterial> arrayList = new ArrayList<NativeCampaignMaterial>(1);
                    arrayList.add(material);
                    callback.onLoaded(arrayList);
                }

                @Override
                public void onLoggingImpression(int adsourceType) {
                    InteractionListener listener = material.getInteractionListener();
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
            handler.setTrackingListener(new NativeListener.NativeTrackingListener() {
                @Override
                public void onDownloadStart(Campaign campaign) {
                    // The set may be null when no download listener has been registered, and each
                    // weak reference is checked because its listener may already have been
                    // collected.
                    HashSet<HashWeakReference<DownloadListener>> refSet = material.getDownloadListenerRefSet();
                    if (refSet == null) {
                        return;
                    }
                    for (HashWeakReference<DownloadListener> hashWeakReference : refSet) {
                        DownloadListener downloadListener = hashWeakReference.get();
                        if (downloadListener == null) {
                            continue;
                        }
                        // Status 1 with progress 0 marks the start; progress events use 2 with the
                        // given value, and finish uses 3 with 100.
                        DownloadStatus status = new DownloadStatus(1, 0);
                        // The status is set once per live listener, so when no listener is alive
                        // the material's status is not updated at all.
                        material.setDownloadStatus(status);
                        downloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadProgress(int progress) {
                    HashSet<HashWeakReference<DownloadListener>> refSet = material.getDownloadListenerRefSet();
                    if (refSet == null) {
                        return;
                    }
                    for (HashWeakReference<DownloadListener> hashWeakReference : refSet) {
                        DownloadListener downloadListener = hashWeakReference.get();
                        if (downloadListener == null) {
                            continue;
                        }
                        DownloadStatus status = new DownloadStatus(2, progress);
                        material.setDownloadStatus(status);
                        // The SDK's progress value is passed through unchanged, both into the
                        // status and to the listener.
                        downloadListener.onDownloadActive(progress);
                    }
                }

                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    // false means the default loading dialog is not intercepted.
                    return false;
                }

                @Override
                public void onShowLoading(Campaign campaign) {

                }

                @Override
                public void onDismissLoading(Campaign campaign) {

                }

                @Override
                public void onStartRedirection(Campaign campaign, String url) {

                }

                @Override
                public void onFinishRedirection(Campaign campaign, String url) {

                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String url) {

                }

                @Override
                public void onDownloadFinish(Campaign campaign) {
                    HashSet<HashWeakReference<DownloadListener>> refSet = material.getDownloadListenerRefSet();
                    if (refSet == null) {
                        return;
                    }
                    for (HashWeakReference<DownloadListener> hashWeakReference : refSet) {
                        DownloadListener downloadListener = hashWeakReference.get();
                        if (downloadListener == null) {
                            continue;
                        }
                        DownloadStatus status = new DownloadStatus(3, 100);
                        material.setDownloadStatus(status);
                        downloadListener.onDownloadFinished();
                    }
                }
            });
            // Loading starts only after both listeners are set, so no result can arrive unhandled.
            handler.bidLoad(requestContext.bidResponse.getBidToken());
            // Returns so that the bid-only branch below does not also run.
            return;
        }

        // Without a response a bid is placed for the slot; the slot id fills both id arguments.
        final BidManager bidManager = new BidManager(requestContext.slotId, requestContext.slotId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                callback.onError(new LoadMaterialError(5, msg));
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                ArrayList<NativeCampaignMaterial> arrayList = new ArrayList<>(1);
                // Built from the response alone, like the price-only constructors of the other bid
                // materials; no campaign is set on it.
                arrayList.add(new BidNativeMaterial(bidResponsed));
                callback.onLoaded(arrayList);
            }
        });
        // The listener is attached before bid() is called, so success or failure always reaches
        // the callback.
        bidManager.bid();
    }

    /**
     * Non-bidding path: the same property map and listeners as the bid load, but with a plain
     * handler, a plain material and load() with no token.
     */
    private void loadNative(final Context context, final RequestContext requestContext, final LoadCallback<NativeCampaignMaterial> callback) {
        Map<String, Object> resultMap = MBNativeHandler.getNativeProperties(requestContext.slotId,
                requestContext.slotId);// 广告位ID
        resultMap.put("ad_num", requestContext.adCount);// 设置广告数量
        resultMap.put("native_video_width", 720);// 媒体视频宽
        resultMap.put("native_video_height", 480);// 媒体视频高
        resultMap.put("videoSupport", true);
        final MBNativeHandler handler = new MBNativeHandler(resultMap, context);

        // This material keeps the handler, which later registers the ad's views in bindView.
        final NativeCampaignMaterial material = new NativeCampaignMaterial(handler);
        handler.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onAdClick(Campaign campaign) {
                InteractionListener listener = material.getInteractionListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdLoadError(String errorMsg) {
                callback.onError(new LoadMaterialError(9, errorMsg));
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onAdLoaded(List<Campaign> result, int template) {
                // As in the bid path, only result.get(0) is kept.
                material.setCampaign(result.get(0));
                ArrayList<NativeCampaignMaterial> arrayList = new ArrayList<>(1);
                arrayList.add(material);
                callback.onLoaded(arrayList);
            }

            @Override
            public void onLoggingImpression(int adsourceType) {
                InteractionListener listener = material.getInteractionListener();
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        // Tracking follows the bid path: statuses 1, 2 and 3 for start, progress and finish,
        // pushed to each live listener.
        handler.setTrackingListener(new NativeListener.NativeTrackingListener() {
            @Override
            public void onDownloadStart(Campaign campaign) {
                HashSet<HashWeakReference<DownloadListener>> refSet = material.getDownloadListenerRefSet();
                if (refSet == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> hashWeakReference : refSet) {
                    DownloadListener downloadListener = hashWeakReference.get();
                    if (downloadListener == null) {
                        continue;
                    }
                    DownloadStatus status = new DownloadStatus(1, 0);
                    material.setDownloadStatus(status);
                    downloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                HashSet<HashWeakReference<DownloadListener>> refSet = material.getDownloadListenerRefSet();
                if (refSet == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> hashWeakReference : refSet) {
                    DownloadListener downloadListener = hashWeakReference.get();
                    if (downloadListener == null) {
                        continue;
                    }
                    DownloadStatus status = new DownloadStatus(2, progress);
                    material.setDownloadStatus(status);
                    downloadListener.onDownloadActive(progress);
                }
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }

            @Override
            public void onStartRedirection(Campaign campaign, String url) {

            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {

            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {

            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                HashSet<HashWeakReference<DownloadListener>> refSet = material.getDownloadListenerRefSet();
                if (refSet == null) {
                    return;
                }
                for (HashWeakReference<DownloadListener> hashWeakReference : refSet) {
                    DownloadListener downloadListener = hashWeakReference.get();
                    if (downloadListener == null) {
                        continue;
                    }
                    DownloadStatus status = new DownloadStatus(3, 100);
                    material.setDownloadStatus(status);
                    downloadListener.onDownloadFinished();
                }
            }
        });
        handler.load();
    }

    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback<NativeCampaignMaterial> callback) {
        // Posting at the front of the main queue runs the load on the main thread ahead of other
        // pending messages; since it is posted, load returns before loading begins, even when
        // called on the main thread.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // isBidding alone picks the path; hasBidResponse is checked only inside the bid
                // path, so it has no effect on a non-bidding request.
                if (requestContext.isBidding) {
                    NativeAdLoader.this.loadBidNative(context, requestContext, callback);
                } else {
                    NativeAdLoader.this.loadNative(context, requestContext, callback);
                }
            }
        });
    }
}
