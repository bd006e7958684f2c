/*
 * Requests several ad types for one page at the same time, waits until every request has either
 * succeeded or failed, then delivers only the material with the highest bidding price. Each
 * loadAds call builds its own shared state (a pending-slot counter, a price-ordered queue and an
 * error list) and hands it to every slot's listener, so results from separate calls never mix.
 * Success adds to the queue and failure lowers the counter; the batch is finished when the two are
 * equal. Losing materials receive a notification carrying the winner's token and are then returned
 * to the cache. Splash results come back through a nested callback class, which also forwards
 * later show events to the splash material.
 */
package com.xyz.sdk.e.mediation.cache;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.sdk.e.FJAdSdk;
import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.ISplashLoadCallback;
import com.xyz.sdk.e.mediation.api.ISplashShowback;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.MediationMultipleAdListener;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IInnerMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.MultipleSlotUtils;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MultipleAdLoader {

    /**
     * Created eagerly, so getInstance never returns null; all per-request state lives in loadAds
     * locals, and the instance itself holds only the comparator.
     */
    private static MultipleAdLoader instance = new MultipleAdLoader();

    private MultipleAdLoader() {}

    public static MultipleAdLoader getInstance() {
        return instance;
    }

    // higher bidding price comes first
    private Comparator priceComparator = new Comparator<IMaterial>() {
        @Override
        public int compare(IMaterial first, IMaterial second) {
            IInnerMaterial m1 = (IInnerMaterial) first;
            IInnerMaterial m2 = (IInnerMaterial) second;
            RequestContext requestContext1 = m1.getRequestContext();
            RequestContext requestContext2 = m2.getRequestContext();

            int biddingprice1 = 0, biddingprice2 = 0;
            if (requestContext1 != null) {
                biddingprice1 = requestContext1.biddingprice;
            }
            if (requestContext2 != null) {
                biddingprice2 = requestContext2.biddingprice;
            }

            return biddingprice2 - biddingprice1;
        }
    };

    /**
     * True when the scene already asks for cache first or when the slot's own extra parameter is
     * exactly the lowercase string "true"; the scene flag read here belongs to the slot's copy,
     * before this slot's own value is written.
     */
    private boolean isCacheFirst(SceneInfo sceneInfo, String userCacheKey) {
        return sceneInfo.isUseCacheFirst() || "true".equals(getExtraParam(sceneInfo, userCacheKey));
    }

    /**
     * Fires one request per ad type found in the page map, in a fixed order: feed, reward video,
     * interstitial, full-screen interstitial video, splash. All results and errors reach the
     * listener later through onMaterialLoaded.
     */
    public void loadAds(SceneInfo sceneInfo,
                        MediationMultipleAdListener<IEmbeddedMaterial,
                                IRewardVideoMaterial, IInterstitialMaterial,
                                IInterstitialMaterial, SplashMaterial> listener) {
        HashMap<String, String> pageMap = MultipleSlotUtils.getPageMap(sceneInfo.getPgtype());
        // Error code 3 with no request sent; the listener gets exactly one onError.
        if (pageMap == null || pageMap.isEmpty()) {
            listener.onError(new LoadMaterialError(3, "empty_config"));
            return;
        }

        // Set on the original scene before any slot copy is taken.
        sceneInfo.addExtraParameter("multiple_load", "1");
        // Counts slots still expected to succeed; it is raised before each request is sent, so a
        // callback that arrives right away already sees its own slot counted.
        final AtomicInteger counter = new AtomicInteger(0);
        // An initial capacity of 5, one for each ad type; the comparator keeps the highest bid at
        // the head.
        final PriorityQueue<IMaterial> queue = new PriorityQueue<>(5, priceComparator);
        // Gathers every slot's error so that, if all slots fail, the final error can tell a
        // floor-price filter apart from a plain empty result.
        final ArrayList<LoadMaterialError> errors = new ArrayList<>();
        IMediationManager mediationManager = FJAdSdk.getAdManager();

        // each slot after the first copies the scene info prepared for the slot before it
        SceneInfo previousSceneInfo = sceneInfo;

        String key;
        key = "feed";
        // A slot runs only when its key maps to a non-null page code; an empty string still counts
        // as configured.
        if (pageMap.get(key) != null) {
            counter.incrementAndGet();
            SceneInfo feedSceneInfo = sceneInfo.copy();
            previousSceneInfo = feedSceneInfo;
            feedSceneInfo.setPgtype(pageMap.get(key));
            // Each slot overwrites the shared "gametype" parameter with its own type-specific
            // value, so the copy must be taken first or the original would be changed.
            feedSceneInfo.addExtraParameter("gametype", getExtraParam(feedSceneInfo, "gametype_embedded"));
            feedSceneInfo.setUseCacheFirst(isCacheFirst(feedSceneInfo, "usecachefirst_embedded"));
            MediationAdListener<IEmbeddedMaterial> feedListener = new MediationAdListener<IEmbeddedMaterial>() {
                @Override
                public boolean onLoad(IEmbeddedMaterial iEmbeddedMaterial) {
                    onMaterialLoaded(counter, iEmbeddedMaterial, queue, listener, errors);
                    return true;
                }

                @Override
                public void onError(LoadMaterialError loadMaterialError) {
                    // The error is stored before onMaterialLoaded runs, so the final code-11 check
                    // can see it even when this is the last slot to report.
                    errors.add(loadMaterialError);
                    onMaterialLoaded(counter, null, queue, listener, errors);
                }
            };
            mediationManager.loadEmbeddedMaterial(feedSceneInfo, feedListener);
        }

        key = "reward_video";
        if (pageMap.get(key) != null) {
            counter.incrementAndGet();
            // Copies the feed slot's scene when a feed slot ran; otherwise previousSceneInfo is
            // still the original scene.
            SceneInfo rewardSceneInfo = previousSceneInfo.copy();
            previousSceneInfo = rewardSceneInfo;
            rewardSceneInfo.setPgtype(pageMap.get(key));
            rewardSceneInfo.addExtraParameter("gametype", getExtraParam(rewardSceneInfo, "gametype_rewardvideo"));
            rewardSceneInfo.setUseCacheFirst(isCacheFirst(rewardSceneInfo, "usecachefirst_rewardvideo"));
            MediationAdListener<IRewardVideoMaterial> rewardVideoListener = new MediationAdListener<IRewardVideoMaterial>() {
                @Override
                public boolean onLoad(IRewardVideoMaterial rewardVideoMaterial) {
                    onMaterialLoaded(counter, rewardVideoMaterial, queue, listener, errors);
                    return true;
                }

                @Override
                public void onError(LoadMaterialError loadMaterialError) {
                    errors.add(loadMaterialError);
                    onMaterialLoaded(counter, null, queue, listener, errors);
                }
            };
            mediationManager.loadRewardVideoMaterial(rewardSceneInfo, rewardVideoListener);
        }

        key = "interstitial";
        if (pageMap.get(key) != null) {
            counter.incrementAndGet();
            // Copies the most recent slot's scene, as the slots above do, and becomes the source
            // for the next slot.
            SceneInfo interstitialSceneInfo = previousSceneInfo.copy();
            previousSceneInfo = interstitialSceneInfo;
            interstitialSceneInfo.setPgtype(pageMap.get(key));
            interstitialSceneInfo.addExtraParameter("gametype", getExtraParam(interstitialSceneInfo, "gametype_interstitial"));
            interstitialSceneInfo.setUseCacheFirst(isCacheFirst(interstitialSceneInfo, "usecachefirst_interstitial"));
            MediationAdListener<IInterstitialMaterial> interstitialListener = new MediationAdListener<IInterstitialMaterial>() {
                @Override
                public boolean onLoad(IInterstitialMaterial interstitialMaterial) {
                    onMaterialLoaded(counter, interstitialMaterial, queue, listener, errors);
                    return true;
                }

                @Override
                public void onError(LoadMaterialError loadMaterialError) {
                    errors.add(loadMaterialError);
                    onMaterialLoaded(counter, null, queue, listener, errors);
                }
            };
            mediationManager.loadInterstitialMaterial(interstitialSceneInfo, interstitialListener);
        }

        key = "interstitial_full_video";
        if (pageMap.get(key) != null) {
            counter.incrementAndGet();
            // The full-screen video slot uses the same interstitial material type as the slot
            // above; dispatchBest tells the two apart by the adType in the request context.
            SceneInfo interstitialFullVideoSceneInfo = previousSceneInfo.copy();
            previousSceneInfo = interstitialFullVideoSceneInfo;
            interstitialFullVideoSceneInfo.setPgtype(pageMap.get(key));
            interstitialFullVideoSceneInfo.addExtraParameter("gametype", getExtraParam(interstitialFullVideoSceneInfo, "gametype_fullvideo"));
            interstitialFullVideoSceneInfo.setUseCacheFirst(isCacheFirst(interstitialFullVideoSceneInfo, "usecachefirst_fullvideo"));
            MediationAdListener<IInterstitialMaterial> interstitialFullVideoListener = new MediationAdListener<IInterstitialMaterial>() {
                @Override
                public boolean onLoad(IInterstitialMaterial interstitialMaterial) {
                    onMaterialLoaded(counter, interstitialMaterial, queue, listener, errors);
                    return true;
                }

                @Override
                public void onError(LoadMaterialError loadMaterialError) {
                    errors.add(loadMaterialError);
                    onMaterialLoaded(counter, null, queue, listener, errors);
                }
            };
            mediationManager.loadInterstitialFullVideoMaterial(interstitialFullVideoSceneInfo, interstitialFullVideoListener);
        }

        key = "splash";
        if (pageMap.get(key) != null) {
            counter.incrementAndGet();
            // Splash is the last slot, so previousSceneInfo is not updated; unlike the other
            // slots, it applies no cache-first setting.
            SceneInfo splashSceneInfo = previousSceneInfo.copy();
            splashSceneInfo.setPgtype(pageMap.get(key));
            splashSceneInfo.addExtraParameter("gametype", getExtraParam(splashSceneInfo, "gametype_splash"));

            // A new full-size FrameLayout is added to the scene's container, so the splash draws
            // into its own child view rather than into the container directly.
            Activity activity = splashSceneInfo.activity;
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashSceneInfo.frameLayout.addView(frameLayout);

            ISplashManager splashManager = mediationManager.createSplashRequestManager(pageMap.get(key));
            // The callback receives the same counter, queue, listener and error list as the other
            // slots, so splash results join the same price comparison.
            splashManager.loadSplash(activity, frameLayout, splashSceneInfo, new MultipleSplashCallback(this, counter, queue, listener, errors));
        }

        // Reached with 0 when the page map is not empty but holds none of the five known keys.
        if (counter.get() == 0) {
            listener.onError(new LoadMaterialError(3, "empty_config"));
        }
    }

    /**
     * Called once per slot result, with null meaning failure. Example with three slots: feed loads
     * (queue 1, counter 3), reward fails (counter 2), interstitial loads (queue 2, counter 2), and
     * the sizes now match, so the best of the two is dispatched.
     */
    final void onMaterialLoaded(AtomicInteger counter, IMaterial iMaterial, PriorityQueue<IMaterial> queue, MediationMultipleAdListener<IEmbeddedMaterial,
            IRewardVideoMaterial, IInterstitialMaterial,
            IInterstitialMaterial, SplashMaterial> listener, ArrayList<LoadMaterialError> errors) {
        if (iMaterial != null) {
            queue.add(iMaterial);
        } else {
            counter.decrementAndGet();
        }

        Log.e("AdTest", "loadAd: " + iMaterial);
        // Equality means no slot is still pending, because the counter equals the successes plus
        // the slots that have not yet answered.
        if (queue.size() == counter.get()) {
            Log.e("AdTest", "onLoadBack: " + queue.size() + "  " + counter.get());
            // A counter of 0 means every slot failed.
            if (counter.get() != 0) {
                // Iterating a PriorityQueue follows heap order, not price order, so this log can
                // list materials unsorted.
                for (IMaterial material : queue) {
                    IInnerMaterial innerMaterial = (IInnerMaterial) material;
                    Log.e("AdTest", "price: " + innerMaterial.getRequestContext().biddingprice + "   " + material);
                }
                dispatchBest(queue, listener);
            } else {
                boolean isFilter = false;
                if (errors != null && !errors.isEmpty()) {
                    Iterator<LoadMaterialError> iterator = errors.iterator();
                    while (iterator.hasNext()) {
                        LoadMaterialError error = iterator.next();
                        // A single code-11 error from any slot is enough to report the whole batch
                        // as filtered by floor price.
                        if (error != null && error.getCode() == 11) {
                            isFilter = true;
                            break;
                        }
                    }
                }
                // Code 11 when any slot was filtered by price, otherwise code 6.
                listener.onError(isFilter ? new LoadMaterialError(11, "ad is filtered because its price is lower than floor price") :
                        new LoadMaterialError(6, "callback empty"));
            }
        }
    }

    // delivers the highest-priced material; the others are reported as lost and returned to the cache
    private void dispatchBest(PriorityQueue<IMaterial> queue, MediationMultipleAdListener<IEmbeddedMaterial,
            IRewardVideoMaterial, IInterstitialMaterial,
            IInterstitialMaterial, SplashMaterial> listener) {
        // poll removes the head, which is the highest bid; when two bids are equal, which of them
        // wins is not specified.
        IMaterial material = queue.poll();
        IInnerMaterial m = (IInnerMaterial) material;
        // The adType picks which of the five onLoad arguments carries the material, and the other
        // four are passed as null; an adType matching none of these delivers nothing, yet the
        // notifications below still run.
        String adType = m.getRequestContext().adType;

        if ("feed".equals(adType)) {
            listener.onLoad((IEmbeddedMaterial) material, null, null, null, null);
        } else if ("reward_video".equals(adType)) {
            listener.onLoad(null, (IRewardVideoMaterial) material, null, null, null);
        } else if ("interstitial".equals(adType)) {
            listener.onLoad(null, null, (IInterstitialMaterial) material, null, null);
        } else if ("interstitial_full_video".equals(adType)) {
            listener.onLoad(null, null, null, (IInterstitialMaterial) material, null);
        } else if ("splash".equals(adType)) {
            listener.onLoad(null, null, null, null, (SplashMaterial) material);
        }

        // One token is shared by the winner, marked "1", and every loser, marked "0".
        String token = ReportValidator.generateToken();
        m.sendScbidNotification(token, "1");
        // After poll, the queue holds only the losing materials, and each one is put back into the
        // cache after its notification.
        for (IMaterial iMaterial : queue) {
            IInnerMaterial innerMaterial = (IInnerMaterial) iMaterial;
            innerMaterial.sendScbidNotification(token, "0");
            innerMaterial.recoverIntoCache();
        }
    }

    private String getExtraParam(SceneInfo sceneInfo, String key) {
        return sceneInfo.getExtraParameter(key);
    }

    /**
     * A non-static inner class, so it needs an enclosing MultipleAdLoader instance; it keeps the
     * loaded splash material and passes show-time events to that material's showback, when one is
     * set.
     */
    class SplashCallback implements ISplashLoadCallback {

        /**
         * Written only by onLoadBack; every event method below reads it.
         */
        SplashMaterial splashMaterial;

        public SplashCallback() {}

        @Override
        public void onLoadBack(SplashMaterial material) {
            this.splashMaterial = material;
        }

        /**
         * Left empty here; onTimeout calls this method, so a subclass that overrides onError also
         * handles timeouts.
         */
        @Override
        public void onError() {

        }

        @Override
        public void onTimeout() {
            onError();
        }

        /**
         * Ignored here.
         */
        @Override
        public void onCoinRange(String range) {

        }

        @Override
        public void onAdPresent(ISplashMaterial splashMaterial) {
            // This relies on onLoadBack having stored a material before any show event arrives.
            ISplashShowback iSplashShowback = this.splashMaterial.iSplashShowback;
            if (iSplashShowback != null) {
                iSplashShowback.onShow();
            }
        }

        @Override
        public void onAdClick() {
            // Forwards the click through the same showback, if one is set.
            ISplashShowback iSplashShowback = this.splashMaterial.iSplashShowback;
            if (iSplashShowback != null) {
                iSplashShowback.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            // A dismiss is reported to the showback as onClose.
            ISplashShowback iSplashShowback = this.splashMaterial.iSplashShowback;
            if (iSplashShowback != null) {
                iSplashShowback.onClose();
            }
        }

        @Override
        public void onAdSkip() {
            // Forwards a skip through the showback, if one is set.
            ISplashShowback iSplashShowback = this.splashMaterial.iSplashShowback;
            if (iSplashShowback != null) {
                iSplashShowback.onAdSkip();
            }
        }

        @Override
        public void onReward() {
            // Forwards the reward through the showback, if one is set.
            ISplashShowback iSplashShowback = this.splashMaterial.iSplashShowback;
            if (iSplashShowback != null) {
                iSplashShowback.onReward();
            }
        }

    }
}
