/*
 * Loads rewarded-video material for the mediation layer. load posts work to the front of the main
 * handler's queue, checks that the top activity is alive, and then branches. Non-bidding requests
 * build a WindRewardedVideoAd, and server bidding builds a WindBiddingRewardedAd loaded with the
 * bid token. Other bidding requests only ask BidPriceRequester for a price. Each SDK path attaches
 * a listener that reports load success or error to the callback and forwards play, click and close
 * events to the material it saved in a Holder.
 */
package com.xyz.sdk.e.sigmob;

import android.app.Activity;
import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.bidding.WindBiddingRewardedAd;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardedVideoLoader implements MaterialSource<RewardedVideoMaterial> {

    @Override
    public void load(Context context, final RequestContext request, final LoadCallback<RewardedVideoMaterial> callback) {
        IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
        // postAtFrontOfQueue runs the work on the main thread ahead of already queued messages.
        // load itself returns at once, and results arrive later through callback.
        handlerUtils.mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
                // Both SDK ad objects are built from the top activity, so a missing or dead
                // activity ends the request with error -1 before anything is created.
                if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
                    if (callback != null) {
                        LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                        callback.onError(error);
                    }
                    return;
                }
                // isBidding selects the bidding flow, and loadBidding splits again on
                // serverBidding.
                if (request.isBidding) {
                    loadBidding(activity, request, callback);
                } else {
                    loadStandard(activity, request, callback);
                }
            }
        });
    }

    private void loadStandard(Activity activity, final RequestContext request, final LoadCallback<RewardedVideoMaterial> callback) {
        HashMap<String, Object> options = new HashMap<String, Object>();
        final WindRewardedVideoAd videoAd = new WindRewardedVideoAd(activity, new com.sigmob.windad.rewardedVideo.WindRewardAdRequest(request.slotId, request.userId, options));
        final Holder holder = new Holder();
        videoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                // The material is stored before onLoaded, so play, click and close callbacks that
                // arrive afterwards can find it. Events that come before load success are dropped
                // by the null checks below.
                holder.material = new RewardedVideoMaterial(videoAd);
                ArrayList<RewardedVideoMaterial> list = new ArrayList<RewardedVideoMaterial>(1);
                list.add(holder.material);
                // The list always holds exactly one material, because each request loads one ad.
                callback.onLoaded(list);
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {

            }

            @Override
            public void onVideoAdPreLoadFail(String s) {

            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                // The SDK error code is not passed on: every load failure is reported as -1 with
                // the SDK's message.
                LoadMaterialError error = new LoadMaterialError(-1, windAdError.getMessage());
                callback.onError(error);
            }

            @Override
            public void onVideoAdPlayStart(String s) {
                if (holder.material != null) {
                    holder.material.onVideoStart();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                if (holder.material != null) {
                    // The completed flag is set before onVideoEnd, so the material already sees
                    // the video as finished when it handles the end event.
                    holder.material.setVideoCompleted(true);
                    holder.material.onVideoEnd();
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onVideoAdClicked(String s) {
                if (holder.material != null) {
                    holder.material.onAdClicked();
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo info, String s) {
                if (holder.material != null) {
                    // The close passes the reward info's isComplete flag, which is separate from
                    // the completed flag set when play ends.
                    holder.material.onAdClosed(info.isComplete());
                }
            }
        });
        videoAd.loadAd();
    }

    private void loadBidding(Activity activity, final RequestContext request, final LoadCallback<RewardedVideoMaterial> callback) {
        // With serverBidding the SDK loads an ad using a token from request.bidInfo. Otherwise
        // only a price is requested, and no SDK ad object is created here.
        if (request.serverBidding) {
            HashMap<String, Object> options = new HashMap<String, Object>();
            final WindBiddingRewardedAd biddingAd = new WindBiddingRewardedAd(activity, new com.sigmob.windad.rewardedVideo.WindRewardAdRequest(request.slotId, request.userId, options));
            final Holder holder = new Holder();
            biddingAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String s) {
                    // Unlike the standard path, this material also keeps request.bidInfo alongside
                    // the SDK ad.
                    holder.bidMaterial = new BiddingRewardedVideoMaterial(biddingAd, request.bidInfo);
                    ArrayList<RewardedVideoMaterial> list = new ArrayList<RewardedVideoMaterial>(1);
                    list.add(holder.bidMaterial);
                    callback.onLoaded(list);
                }

                @Override
                public void onVideoAdPreLoadSuccess(String s) {

                }

                @Override
                public void onVideoAdPreLoadFail(String s) {

                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String s) {
                    LoadMaterialError error = new LoadMaterialError(-1, windAdError.getMessage());
                    callback.onError(error);
                }

                @Override
                public void onVideoAdPlayStart(String s) {
                    if (holder.bidMaterial != null) {
                        holder.bidMaterial.onVideoStart();
                    }
                }

                @Override
                public void onVideoAdPlayEnd(String s) {
                    if (holder.bidMaterial != null) {
                        holder.bidMaterial.setVideoCompleted(true);
                        holder.bidMaterial.onVideoEnd();
                    }
                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String s) {

                }

                @Override
                public void onVideoAdClicked(String s) {
                    if (holder.bidMaterial != null) {
                        holder.bidMaterial.onAdClicked();
                    }
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo info, String s) {
                    if (holder.bidMaterial != null) {
                        holder.bidMaterial.onAdClosed(info.isComplete());
                    }
                }
            });
            // Loads with the bid token instead of plain loadAd, so request.bidInfo must be
            // non-null on this path.
            biddingAd.loadAd(request.bidInfo.token);
        } else {
            BidPriceRequester.request(activity, request, new BidResult.Callback() {
                @Override
                public void onResult(BidResult result) {
                    // A null result means the price request failed, and it is reported as error
                    // -1.
                    if (result == null) {
                        LoadMaterialError error = new LoadMaterialError(-1, "bid price is fail");
                        callback.onError(error);
                    } else {
                        // This material wraps only the bid result. No listener is attached here,
                        // so no playback events are forwarded to it from this class.
                        BiddingRewardedVideoMaterial biddingMaterial = new BiddingRewardedVideoMaterial(result);
                        ArrayList<RewardedVideoMaterial> list = new ArrayList<RewardedVideoMaterial>();
                        list.add(biddingMaterial);
                        callback.onLoaded(list);
                    }
                }
            });
        }
    }

    // Keeps the material created on load so the later ad callbacks can reach it.
    static class Holder {
        /**
         * Filled only on the standard path.
         */
        RewardedVideoMaterial material;
        /**
         * Filled only on the server-bidding path.
         */
        BiddingRewardedVideoMaterial bidMaterial;
    }
}
