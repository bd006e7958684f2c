/*
 * Loads Mintegral reward videos for the mediation layer in bidding or direct mode, after checking
 * for a live foreground activity. load() posts to the front of the main handler's queue, gets the
 * top activity through IActivityLifecycleObservable, and reports "activity not alive" with code -1
 * when it is null or not alive. Otherwise isBidding chooses loadBidVideo or loadVideo. Both create
 * handlers bound to that activity and share a RewardHolder with their listener, so playback events
 * reach the MBRewardVideoMaterial built on load success. With no bid response the bidding path
 * only runs a BidManager bid and delivers a material built from the response.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class MBRewardVideoLoader implements MaterialSource<MBRewardVideoMaterial> {

    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback<MBRewardVideoMaterial> callback) {
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
                // The handlers below are built with this activity, not with the context passed to
                // load(), so the check that follows guards every later step.
                Activity activity = observable.topActivity();

                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    // The return after this ends the request; neither loader method runs when the
                    // activity check fails.
                    if (callback != null) {
                        LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                        callback.onError(error);
                    }
                    return;
                }

                if (requestContext.isBidding) {
                    loadBidVideo(activity, context, requestContext, callback);
                } else {
                    loadVideo(activity, context, requestContext, callback);
                }
            }
        });
    }

    private void loadBidVideo(final Activity activity, final Context context, final RequestContext requestContext,
                              final LoadCallback<MBRewardVideoMaterial> callback) {
        // With a bid result at hand the video is loaded from its token; otherwise a bid is requested first.
        if (requestContext.hasBidResponse) {
            // slotId fills both id arguments; the activity checked in load() is passed in place of
            // a context.
            final MBBidRewardVideoHandler handler = new MBBidRewardVideoHandler(activity, requestContext.slotId, requestContext.slotId);
            final RewardHolder holder = new RewardHolder();
            handler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    // The material keeps both the bid handler, for showing, and the request's bid
                    // response.
                    BidRewardVideoMaterial material = new BidRewardVideoMaterial(handler, requestContext.bidResponse);
                    holder.material = material;
                    List<MBRewardVideoMaterial> materials = new ArrayList<>();
                    materials.add(material);
                    callback.onLoaded(materials);
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                    // Load failures use code -1 with the SDK message; bid failures in the other
                    // branch use code 5.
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
                    if (holder.material != null) {
                        // Unlike the interstitial loaders, show failures are forwarded:
                        // notifyError turns the SDK message into a RewardVideoError for the reward
                        // listener.
                        holder.material.notifyError(s);
                    }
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
                        // The flag is set before notifyVideoComplete, so a listener reacting to
                        // completion already sees it as true.
                        holder.material.setVideoCompleted(true);
                        holder.material.notifyVideoComplete();
                    }
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    if (holder.material != null) {
                        // The result depends on rewardInfo.isCompleteView(): true becomes result
                        // code 1 and false code 2, as mapped in
                        // MBRewardVideoMaterial.notifyComplete.
                        holder.material.notifyComplete(rewardInfo.isCompleteView());
                    }
                }
            });
            // The listener is attached before loadFromBid, and the token comes from the bid
            // response already in the request context.
            handler.loadFromBid(requestContext.bidResponse.getBidToken());
        } else {
            // No bid response yet: a bid is requested, and this branch creates and loads no video
            // handler.
            BidManager manager = new BidManager(requestContext.slotId, requestContext.slotId);
            manager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String s) {
                    callback.onError(new LoadMaterialError(5, s));
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    // Built from the bid response alone and delivered as the one-element load
                    // result.
                    BidRewardVideoMaterial material = new BidRewardVideoMaterial(bidResponsed);
                    List<MBRewardVideoMaterial> materials = new ArrayList<>();
                    materials.add(material);
                    callback.onLoaded(materials);
                }
            });
            manager.bid();
        }
    }

    private void loadVideo(final Activity activity, final Context context, final RequestContext requestContext,
                           final LoadCallback<MBRewardVideoMaterial> callback) {
        // Direct path: a plain reward handler for the slot, loaded at the end with load() after
        // its listener is registered.
        final MBRewardVideoHandler handler = new MBRewardVideoHandler(activity, requestContext.slotId, requestContext.slotId);
        final RewardHolder holder = new RewardHolder();
        handler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                MBRewardVideoMaterial material = new MBRewardVideoMaterial(handler);
                holder.material = material;
                if (callback != null) {
                    List<MBRewardVideoMaterial> materials = new ArrayList<>();
                    materials.add(material);
                    callback.onLoaded(materials);
                }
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
                if (holder.material != null) {
                    holder.material.notifyError(s);
                }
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
                    holder.material.setVideoCompleted(true);
                    holder.material.notifyVideoComplete();
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (holder.material != null) {
                    // Same close mapping as the bidding path: a complete view yields result 1,
                    // otherwise 2.
                    holder.material.notifyComplete(rewardInfo.isCompleteView());
                }
            }
        });

        // Results arrive only through the listener registered above.
        handler.load();
    }

    // Keeps the material created on load so later listener callbacks can reach it.
    static class RewardHolder {
        MBRewardVideoMaterial material;
    }
}
