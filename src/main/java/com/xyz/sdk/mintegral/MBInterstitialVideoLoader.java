/*
 * Loads interstitial video ads from Mintegral in either a bidding or a direct mode and hands them
 * to the mediation layer as MBInterstitialVideoMaterial objects. load() posts to the front of the
 * main handler's queue and, by requestContext.isBidding, calls loadBidVideo or loadVideo. The
 * bidding path either loads a video from an existing bid token or, with no bid response yet, runs
 * a BidManager bid and delivers a material built only from the response. Each path that loads a
 * video shares a VideoHolder with its listener, so show, click, completion and close events reach
 * the material created on load success.
 */
package com.xyz.sdk.mintegral;

import android.content.Context;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class MBInterstitialVideoLoader implements MaterialSource<MBInterstitialVideoMaterial> {

    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback<MBInterstitialVideoMaterial> callback) {
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // True goes through bid tokens and BidManager; false goes to a plain
                // MBInterstitialVideoHandler load.
                if (requestContext.isBidding) {
                    loadBidVideo(context, requestContext, callback);
                } else {
                    loadVideo(context, requestContext, callback);
                }
            }
        });

    }

    private void loadBidVideo(final Context context, final RequestContext requestContext, final LoadCallback<MBInterstitialVideoMaterial> callback) {
        // With a bid result at hand the video is loaded from its token; otherwise a bid is requested first.
        if (requestContext.hasBidResponse) {
            // slotId is passed for both id arguments of the bid handler, as in the direct path.
            final MBBidInterstitialVideoHandler handler = new MBBidInterstitialVideoHandler(context,
                    requestContext.slotId, requestContext.slotId);
            final VideoHolder holder = new VideoHolder();
            handler.setInterstitialVideoListener(new InterstitialVideoListener() {
                // Left empty, so nothing is delivered until onVideoLoadSuccess fires.
                @Override
                public void onLoadSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    // The material keeps both the handler, which it needs to show, and the bid
                    // response from the request context.
                    BidInterstitialVideoMaterial material = new BidInterstitialVideoMaterial(handler, requestContext.bidResponse);
                    holder.material = material;

                    List<MBInterstitialVideoMaterial> materials = new ArrayList<>(1);
                    materials.add(material);
                    callback.onLoaded(materials);
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                    // Load failures use code -1 with the SDK message, while bid failures in the
                    // other branch use code 5, so the two can be told apart by code.
                    LoadMaterialError error = new LoadMaterialError(-1, s);
                    callback.onError(error);
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    if (holder.material != null) {
                        holder.material.notifyAdShow();
                    }
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String s) {

                }

                @Override
                public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                    if (holder.material != null) {
                        holder.material.notifyAdClick();
                    }
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    // Only sets a flag on the material; no listener is told about completion here.
                    if (holder.material != null) {
                        holder.material.markVideoComplete();
                    }
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    // Close is forwarded from onAdClose only; onAdCloseWithIVReward above does
                    // nothing.
                    if (holder.material != null) {
                        holder.material.notifyAdClose();
                    }
                }
            });
            // The token comes from the bid response already in the request context, and the
            // listener is attached before loading starts.
            handler.loadFromBid(requestContext.bidResponse.getBidToken());
        } else {
            // With no bid response, a bid is requested for the slot; this branch creates no video
            // handler and loads no video.
            final BidManager manager = new BidManager(requestContext.slotId, requestContext.slotId);
            manager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String s) {
                    callback.onError(new LoadMaterialError(5, s));
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    // Built from the bid response alone, without a handler, and delivered as the
                    // one-element load result.
                    BidInterstitialVideoMaterial material = new BidInterstitialVideoMaterial(bidResponsed);
                    List<MBInterstitialVideoMaterial> materials = new ArrayList<>(1);
                    materials.add(material);
                    callback.onLoaded(materials);
                }
            });
            manager.bid();
        }
    }

    private void loadVideo(final Context context, final RequestContext requestContext, final LoadCallback<MBInterstitialVideoMaterial> callback) {
        // Direct path: slotId fills both id arguments, and the flow ends with handler.load() once
        // the listener is set.
        final MBInterstitialVideoHandler handler = new MBInterstitialVideoHandler(context,
                requestContext.slotId, requestContext.slotId);
        final VideoHolder holder = new VideoHolder();
        handler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // Wraps the handler that the material later uses to show the video.
                MBInterstitialVideoMaterial material = new MBInterstitialVideoMaterial(handler);
                holder.material = material;

                List<MBInterstitialVideoMaterial> materials = new ArrayList<>(1);
                materials.add(material);
                callback.onLoaded(materials);
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                LoadMaterialError error = new LoadMaterialError(-1, s);
                callback.onError(error);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                if (holder.material != null) {
                    holder.material.notifyAdShow();
                }
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {

            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                if (holder.material != null) {
                    holder.material.notifyAdClick();
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                if (holder.material != null) {
                    holder.material.markVideoComplete();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (holder.material != null) {
                    holder.material.notifyAdClose();
                }
            }
        });

        // Starts the load; results arrive only through the listener registered above.
        handler.load();
    }

    // Keeps the material created on load so later listener callbacks can reach it.
    static class VideoHolder {
        MBInterstitialVideoMaterial material;
    }
}
