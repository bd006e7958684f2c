/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardVideoExpressAd;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;
import com.xyz.standin.StandInAdActivity;
import com.xyz.standin.StandInAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stand-in's loaders and ads. Every load answers (posted) with plain ads priced
 * {@link #PRICE}, one per requested ad (1 to 3), or an error for a slot without a pid.
 */
public final class TanxAdLoaders {
    /** The price of every stand-in ad. */
    public static final long PRICE = 120;
    /** How long a splash stays before it finishes by itself, in ms. */
    public static final long SPLASH_MILLIS = 5000L;

    private static final String AD_DESCRIPTION = "tanx-ad";
    private static final int COLOR_SPLASH = 0xFFEF6C00;
    private static final int COLOR_FEED = 0xFF00897B;
    private static final int COLOR_VIDEO = 0xFF6A1B9A;

    private TanxAdLoaders() {
    }

    /** A new loader. */
    public static ITanxAdLoader create(Context context) {
        return new Loader(context);
    }

    private static final class Loader implements ITanxAdLoader {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(final TanxAdSlot slot, final OnAdLoadListener<ITanxSplashExpressAd> listener,
                                 long timeoutMillis) {
            // timeoutMillis is ignored and an answer is always posted, so the listener's timeout
            // callback is never called here, whereas the SDK gives up after that wait.
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (!StandInAds.hasId(slot.getPid())) {
                        listener.a(new TanxError("pid is empty"));
                        return;
                    }
                    List<ITanxSplashExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(slot); i++) {
                        ads.add(new SplashAd(context, slot.getPid()));
                    }
                    listener.a(ads);
                }
            });
        }

        @Override
        public void loadFeedAd(final TanxAdSlot slot, final OnAdLoadListener<ITanxFeedExpressAd> listener) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (!StandInAds.hasId(slot.getPid())) {
                        listener.a(new TanxError("pid is empty"));
                        return;
                    }
                    List<ITanxFeedExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(slot); i++) {
                        ads.add(new FeedExpressAd(context, slot.getPid()));
                    }
                    listener.a(ads);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final TanxAdSlot slot,
                                      final OnRewardAdLoadListener<ITanxRewardVideoExpressAd> listener,
                                      long timeoutMillis) {
            // As with splash ads, timeoutMillis is ignored and the timeout callback is never
            // called here.
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (!StandInAds.hasId(slot.getPid())) {
                        listener.a(new TanxError("pid is empty"));
                        return;
                    }
                    listener.a(new RewardAd(slot.getPid()));
                }
            });
        }

        @Override
        public void request(final TanxAdSlot slot, final ITanxRequestListener<ITanxFeedAd> listener) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (!StandInAds.hasId(slot.getPid())) {
                        listener.a(new TanxError("pid is empty"));
                        return;
                    }
                    List<ITanxFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < count(slot); i++) {
                        ads.add(new FeedAd(slot.getPid()));
                    }
                    listener.a(ads);
                }
            });
        }

        @Override
        public <T extends ITanxAd> void biddingResult(final List<T> ads, final OnBiddingListener<T> listener) {
            // Nothing is reported anywhere: the listener just gets the same list back, posted,
            // whereas the SDK sends each ad's outcome to its ad server.
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(ads);
                    }
                }
            });
        }
    }

    private static int count(TanxAdSlot slot) {
        return Math.max(1, Math.min(3, slot.getAdCount()));
    }

    /**
     * What every ad shares: its bid info (kept as a.c, the names the app's TanxBidInfoReader reads)
     * and its bidding outcome.
     */
    private abstract static class Ad implements ITanxAd {
        private final Bid a;
        private TanxBiddingInfo biddingInfo = new TanxBiddingInfo(PRICE);

        /** The server's answer for the ad. */
        static final class Bid {
            final BidInfo c;

            Bid(BidInfo c) {
                this.c = c;
            }
        }

        Ad(String kind, String pid) {
            String title = "Stand-in " + kind + " ad";
            // Every ad gets the fixed PRICE, placeholder landing and image links, a fresh creative
            // id and made-up text, whereas the SDK's ads carry what its server answered.
            a = new Bid(new BidInfo(PRICE, "https://example.com/tanx/landing", StandInAds.newId("tanx-"),
                    new CreativeItem("https://example.com/tanx/image.png", title), "A plain " + kind
                    + " ad from the Tanx stand-in (pid " + pid + ")", "Stand-in Advertiser"));
        }

        @Override
        public BidInfo getBidInfo() {
            return a.c;
        }

        @Override
        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        @Override
        public void setBiddingResult(TanxBiddingInfo info) {
            if (info != null) {
                biddingInfo = info;
            }
        }

        String title() {
            return a.c.getCreativeItem().getTitle();
        }

        String text() {
            try {
                return new org.json.JSONObject(a.c.getRawJsonStr()).getJSONObject("materials").optString("description");
            } catch (org.json.JSONException e) {
                return "";
            }
        }
    }

    private static final class SplashAd extends Ad implements ITanxSplashExpressAd {
        private final Context context;
        private OnSplashAdListener listener;
        private StandInAds.ShowingFrame view;
        private boolean ended;
        private final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    ended = true;
                    if (listener != null) {
                        listener.c();
                    }
                }
            }
        };

        SplashAd(Context context, String pid) {
            super("splash", pid);
            this.context = context;
        }

        @Override
        public void setOnSplashAdListener(OnSplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public View getAdView() {
            if (view == null) {
                view = new StandInAds.ShowingFrame(context);
                StandInAds.framed(view, StandInAds.body(context, COLOR_SPLASH, AD_DESCRIPTION, title(), text(),
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!ended && listener != null) {
                                    listener.a();
                                }
                            }
                        }), "Skip", new Runnable() {
                    @Override
                    public void run() {
                        if (!ended) {
                            ended = true;
                            StandInAds.cancel(finish);
                            if (listener != null) {
                                listener.b();
                            }
                        }
                    }
                });
                view.setOnShown(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.a(SplashAd.this);
                            listener.e();
                        }
                        StandInAds.postDelayed(finish, SPLASH_MILLIS);
                    }
                });
            }
            return view;
        }
    }

    private static final class FeedExpressAd extends Ad implements ITanxFeedExpressAd {
        private final Context context;
        private OnFeedAdListener listener;
        private StandInAds.ShowingFrame view;

        FeedExpressAd(Context context, String pid) {
            super("feed", pid);
            this.context = context;
        }

        @Override
        public View getAdView() {
            if (view == null) {
                view = new StandInAds.ShowingFrame(context);
                StandInAds.framed(view, StandInAds.body(context, COLOR_FEED, AD_DESCRIPTION, title(), text(),
                        new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.c(FeedExpressAd.this);
                                }
                            }
                        }), "Close", new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.a(FeedExpressAd.this);
                        }
                    }
                });
                view.setOnShown(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.b(FeedExpressAd.this);
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public void setOnFeedAdListener(OnFeedAdListener listener) {
            this.listener = listener;
        }
    }

    private static final class FeedAd extends Ad implements ITanxFeedAd {

        FeedAd(String pid) {
            super("feed", pid);
        }

        /** The view reports its show once on screen and its clicks; the close view its close. */
        @Override
        public void bindFeedAdView(final TanxAdView view, ImageView closeView,
                                   final ITanxFeedInteractionListener listener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.a(view, FeedAd.this);
                }
            });
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.a();
                    }
                });
            }
            final Runnable shown = new Runnable() {
                @Override
                public void run() {
                    listener.a(FeedAd.this);
                }
            };
            if (view.isAttachedToWindow()) {
                StandInAds.post(shown);
                return;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    StandInAds.post(shown);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private static final class RewardAd extends Ad implements ITanxRewardVideoExpressAd, ITanxRewardVideoAd {
        private OnRewardVideoAdListener listener;

        RewardAd(String pid) {
            super("reward video", pid);
        }

        @Override
        public void setOnRewardVideoAdListener(OnRewardVideoAdListener listener) {
            this.listener = listener;
        }

        /** Plays on the stand-in's screen: show, then (posted) the verified reward, then the close. */
        @Override
        public void showAd(Activity activity) {
            StandInAdActivity.start(activity, StandInAdActivity.class, new StandInAdActivity.Page() {
                @Override
                public View createView(final Activity page, Runnable close) {
                    final TanxAdView body = new TanxAdView(page);
                    StandInAds.fill(body, StandInAds.body(page, COLOR_VIDEO, AD_DESCRIPTION, title(), text(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.a(body, RewardAd.this);
                                    }
                                }
                            }));
                    return StandInAds.framed(body, "Close", close);
                }

                @Override
                public void onShown() {
                    if (listener != null) {
                        listener.a(RewardAd.this);
                    }
                    StandInAds.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // The reward follows the show at once, always verified with amount
                                // 1 and empty extras, instead of waiting for a video to be
                                // watched.
                                listener.a(true, 1, new HashMap<String, Object>());
                            }
                        }
                    });
                }

                @Override
                public void onClosed() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            });
        }
    }
}
