/*
 * Requests every enabled slot plan at once for ads whose price arrives with the ad, and pools each
 * loaded material whose parsed price is above its slot's floor, sending a loss notification
 * otherwise. load filters the caller's plan list and queues one immediate task; that task builds a
 * RequestContext per slot, posts each adapter call to the front of the handler queue and then arms
 * the round-end timer. Every callback shares one LoadState with the waterfall that runs beside
 * this roll and counts itself settled in tryFinish. With skipTimeout the last slot to settle
 * reports the best pooled material itself. Otherwise unpricedDone is set either by that last slot
 * or by the timer after timeoutMillis, and MaterialPicker.shouldFinish then decides whether the
 * round ends now.
 */
package com.xyz.sdk.e.mediation.source.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashAdListener;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.cache.AdapterRegistry;
import com.xyz.sdk.e.mediation.cache.SplashLoader;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.RequestTiming;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.view.SplashView;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.e.utils.ConfigFilter;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SplashUnpriceRoll {

    /**
     * Pool shared with the waterfall: callbacks add materials that beat their floor, and pollBest
     * takes the winner out of it.
     */
    TreeSet<SplashMaterial> materials;
    private IHandlerUtils handlerUtils;

    /**
     * One callback per requested slot; it records the outcome in its RequestContext, reports it,
     * forwards ad events to the listener and counts the slot as settled.
     */
    private static class SplashUnpriceCallback implements SplashListener {
        private RequestContext requestContext;
        private RequestTiming timing;
        private TreeSet<SplashMaterial> materials;
        private int total;
        /**
         * When true, loads are not announced to the listener one by one, no round-end timer is
         * armed, and the last slot to settle reports the result directly.
         */
        private boolean skipTimeout;

        private SplashLoader.LoadState sessionState;
        private SplashAdListener listener;

        /**
         * The slot plan's floorPrice; a loaded material is pooled only if its parsed price is
         * strictly greater.
         */
        private int floor;
        private FrameLayout layout;

        public SplashUnpriceCallback(RequestContext requestContext, RequestTiming requestTiming,
                                     TreeSet<SplashMaterial> materials, int total, boolean skipTimeout,
                                     SplashLoader.LoadState sessionState, SplashAdListener listener,
                                     int floor, FrameLayout layout) {
            this.requestContext = requestContext;
            this.timing = requestTiming;

            this.materials = materials;
            this.total = total;
            this.skipTimeout = skipTimeout;

            this.sessionState = sessionState;
            this.listener = listener;
            this.floor = floor;
            this.layout = layout;
        }

        @Override
        public void onError(int code, String message) {
            requestContext.responseTime = System.currentTimeMillis();
            requestContext.status = 0;
            requestContext.errorCode = code;
            requestContext.errorMessage = message;
            // A response is "0" while still before the deadline and "1" once at or past it;
            // deadline 5000 with response 5000 gives 0 > 0 false, so "1".
            requestContext.expired = (timing.deadline - requestContext.responseTime) > 0 ? "0" : "1";

            ReportHelper.reportList(requestContext, null);
            // A failed slot still counts toward total, so one failing network cannot keep the
            // round open.
            tryFinish();
        }

        @Override
        public void onLoaded(ViewGroup parentLayout, SplashMaterial material) {
            if (!skipTimeout) {
                listener.onMaterialLoaded();
            }
            // The price comes from the material's ECPM level string, not from the plan; "120"
            // gives 120, while "0", a negative value or unparsable text gives 1.
            requestContext.biddingprice = parsePrice(material.getECPMLevel());
            requestContext.responseTime = System.currentTimeMillis();
            requestContext.status = 1;
            requestContext.adReturnCount = 1;
            requestContext.expired = (timing.deadline - requestContext.responseTime) > 0 ? "0" : "1";// 广告时效
            requestContext.ecpmLevel = material.getECPMLevel();

            List materialList = new ArrayList(1);
            materialList.add(material);
            ReportHelper.reportList(requestContext, materialList);
            // Attached before pooling, so code that later reads the material's price or sets its
            // displayPosId finds this context.
            material.setRequestContext(requestContext);

            // Once any result has been reported, this material is too late: it gets a timeout loss
            // notification and the method returns before pooling or tryFinish.
            if (sessionState.resultReported.get()) {
                material.sendLossNotification(MaterialPicker.LOSS_TIMEOUT, 0, "null");
                return;
            }
            // With floor 100, a price of 100 is a loss with LOSS_BELOW_FLOOR and 101 is pooled;
            // because parsePrice never returns below 1, a floor of 0 pools every material.
            if (requestContext.biddingprice > floor) {
                MaterialPicker.add(materials, material);
            } else {
                material.sendLossNotification(MaterialPicker.LOSS_BELOW_FLOOR, floor, "null");
            }
            tryFinish();
        }

        @Override
        public void onAdClicked() {
            listener.onAdClick();
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
        }

        @Override
        public void onAdDismiss() {
            listener.onAdDismiss();
        }

        @Override
        public void onAdSkip() {
            listener.onAdSkip();
        }

        @Override
        public void onAdTimeOver() {
            listener.onAdDismiss();
        }

        @Override
        public void onReward() {
            listener.onReward();
        }

        @Override
        public boolean onPresent(ViewGroup parentLayout, SplashMaterial material) {
            return listener.onPresent(parentLayout, material);
        }

        @Override
        public void onEmpty() {
            // Hands null material and null layout to the listener without touching resultReported
            // or the settled count.
            showMaterial((SplashMaterial) null, (ViewGroup) null);
        }

        private void showMaterial(SplashMaterial material, ViewGroup layout) {
            listener.onResult(material, layout);
        }

        private int parsePrice(String source) {
            IStringUtils utils = CM.use(IStringUtils.class);
            int result = utils.intValue(source, 0);
            // Clamps to at least 1, so a priced material is never seen with a price of 0 or less.
            return result <= 0 ? 1 : result;
        }

        /**
         * unpricedSettledCount counts every settled slot, loaded or failed. When it reaches total,
         * skipTimeout shows the best pooled material, possibly null. Otherwise unpricedDone is set
         * and MaterialPicker.shouldFinish decides.
         */
        private void tryFinish() {
            // incrementAndGet is atomic, so even when slots settle on different threads exactly
            // one callback sees the count equal total; with total 3 the third settlement, loaded
            // or failed, takes this branch.
            if (sessionState.unpricedSettledCount.incrementAndGet() == total) {
                if (skipTimeout) {
                    // compareAndSet lets only one of the competing reporters, this roll, the
                    // waterfall or the timeout task, deliver a result.
                    if (sessionState.resultReported.compareAndSet(false, true)) {
                        SplashMaterial material = MaterialPicker.pollBest(materials);
                        showMaterial(material, layout);
                    }
                } else {
                    // Set before shouldFinish so this check, and waterfall callbacks that wait on
                    // unpricedDone, see the round as over.
                    sessionState.unpricedDone.set(true);
                    if (MaterialPicker.shouldFinish(sessionState, materials)) {
                        // The same single-reporter guard as the skipTimeout branch; if
                        // shouldFinish disagrees, nothing is reported here and the pool stays for
                        // the waterfall.
                        if (sessionState.resultReported.compareAndSet(false, true)) {
                            SplashMaterial material = MaterialPicker.pollBest(materials);
                            showMaterial(material, layout);
                        }
                    }
                }
            }
        }
    }

    private String requestId;
    private Activity activity;
    private String posId;
    private List<SlotPlan> configs;
    private SceneInfo sceneInfo;
    private long timeoutMillis;
    private SplashView splashView;
    private SplashAdListener listener;
    private SplashLoader.LoadState sessionState;
    private boolean skipTimeout;
    /**
     * Caller-supplied task that reports the session result; tryFinish cancels its posted run and
     * runs it at once when the round may end early.
     */
    private Runnable timeoutTask;
    private String extraTag;

    /**
     * configs is kept by reference, so the filtering in load removes entries from the caller's
     * list.
     */
    public SplashUnpriceRoll(TreeSet<SplashMaterial> materials, String requestId,
                             Activity activity, String posId,
                             List<SlotPlan> configs, SceneInfo sceneInfo,
                             long timeoutMillis, SplashView splashView,
                             SplashAdListener listener, SplashLoader.LoadState sessionState,
                             boolean skipTimeout, Runnable timeoutTask, String extraTag) {
        this.handlerUtils = CM.use(IHandlerUtils.class);
        this.materials = materials;
        this.requestId = requestId;
        this.activity = activity;
        this.posId = posId;
        this.configs = configs;
        this.sceneInfo = sceneInfo;
        this.timeoutMillis = timeoutMillis;
        this.splashView = splashView;
        this.listener = listener;
        this.sessionState = sessionState;

        this.skipTimeout = skipTimeout;
        this.timeoutTask = timeoutTask;
        this.extraTag = extraTag;
    }

    /**
     * Drops disabled slots and slots whose platform has no adapter from the caller's own list, so
     * every slot left settles and counts toward the total. With no slots left, nothing is enqueued
     * and the listener is never called. unpricedDone is cleared before the roll starts.
     */
    public void load() {
        removeUnfiltered(configs);
        if (configs != null && !configs.isEmpty()) {
            sessionState.unpricedDone.set(false);
            // The roll itself runs later on the task queue at IMMEDIATE priority, so load returns
            // before any adapter is called.
            CM.use(ITaskQueue.class).enqueue(new ITask() {
                @Override
                public Priority priority() {
                    return Priority.IMMEDIATE;
                }

                @Override
                public void run() {
                    rollUnpriceAds();
                }

                @Override
                public String name() {
                    return "Mediation-Roll-UnPrice";
                }
            });
        }
    }

    /**
     * Builds and sends every slot's request in list order; sequence is the 1-based position after
     * filtering, and total given to each callback is the filtered list size.
     */
    private void rollUnpriceAds() {
        int size = configs.size();
        for (int i = 0; i < size; i++) {
            final SlotPlan slotPlan = configs.get(i);
            final MediationAdapter adapter = AdapterRegistry.getInstance().getAdapter(slotPlan.platform);
            if (adapter == null) {
                continue;
            }

            final RequestContext requestContext = new RequestContext();
            final long startTime = System.currentTimeMillis();
            final RequestTiming timing = new RequestTiming();
            timing.startTime = startTime;
            // Each slot gets its own deadline from its own start: with timeoutMillis 3000 and
            // start t the deadline is t + 3000, used only for the expired flag.
            timing.deadline = timeoutMillis + startTime;

            requestContext.batch = ReportValidator.nextBatch();
            requestContext.platform = slotPlan.platform;
            requestContext.style = slotPlan.style;
            requestContext.renderMode = slotPlan.renderMode;
            requestContext.adType = slotPlan.adType;
            requestContext.pgtype = sceneInfo.getPgtype();
            requestContext.requestTime = startTime;
            requestContext.sequence = i + 1;
            requestContext.requestId = requestId;
            requestContext.appId = slotPlan.appId;
            requestContext.slotId = slotPlan.slotId;
            requestContext.level = slotPlan.level;
            requestContext.weight = slotPlan.weight;
            requestContext.gametype = sceneInfo.getExtraParameter("gametype");
            requestContext.except = sceneInfo.getExtraParameter("except");
            requestContext.slotWidth = sceneInfo.getSlotWidth();
            requestContext.slotHeight = sceneInfo.getSlotHeight();
            requestContext.fromBackground = CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground() ? "1" : "0";
            requestContext.tag = slotPlan.tag;
            requestContext.strategy = slotPlan.strategy;
            requestContext.posId = posId;
            // Starts as the plan's configured price; onLoaded replaces it with the price parsed
            // from the loaded ad.
            requestContext.biddingprice = slotPlan.biddingPrice;
            requestContext.group = slotPlan.group;
            requestContext.channel = slotPlan.channel;
            requestContext.splashTitle = sceneInfo.getExtraParameter("splashtitle");
            requestContext.splashDesc = sceneInfo.getExtraParameter("splashdesc");
            requestContext.unpriced = true;
            // An unpriced plan's price comes with the ad: its network bids.
            requestContext.isBidding = true;
            requestContext.extraTag = extraTag;
            requestContext.displayPosId = posId;

            ReportHelper.reportContext(requestContext);

            // Every slot left after filtering passed ConfigFilter, so the container is always
            // created enabled.
            final FrameLayout layout = splashView.createContainer(true);
            final SplashListener callback = new SplashUnpriceCallback(requestContext, timing,
                    materials, size, skipTimeout,
                    sessionState, listener, slotPlan.floorPrice, layout);

            // Posted rather than called, so the loop sends every request without waiting for any
            // adapter.
            handlerUtils.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    adapter.loadSplash(activity, requestContext, layout, callback);
                }
            });
        }

        // Armed only after every request has been posted, so timeoutMillis is counted from the end
        // of the loop.
        scheduleRoundEnd();
    }

    /**
     * Walks backwards so removing entry i does not shift entries still to be visited: for [A, B,
     * C] with B removed at i = 1, A stays at index 0 for the next step.
     */
    private void removeUnfiltered(List<SlotPlan> candidates) {
        for (int i = candidates.size() - 1; i >= 0; i--) {
            if (!ConfigFilter.isEnabled(candidates.get(i))
                    || AdapterRegistry.getInstance().getAdapter(candidates.get(i).platform) == null) {
                candidates.remove(i);
            }
        }
    }

    /**
     * Without skipTimeout, unpricedDone is set after timeoutMillis however many slots have settled,
     * and the finish check runs.
     */
    private void scheduleRoundEnd() {
        if (!skipTimeout) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Marks the round over even with slots still loading; their late loads can
                    // still be pooled while no result has been reported.
                    sessionState.unpricedDone.set(true);
                    tryFinish();
                }
            };
            handlerUtils.postDelayed(runnable, timeoutMillis);
        }
    }

    /**
     * Ends the session early through the caller's task: any posted run of timeoutTask is removed
     * first, then the task runs now on this thread.
     */
    private void tryFinish() {
        if (MaterialPicker.shouldFinish(sessionState, materials)) {
            handlerUtils.removeCallbacks(timeoutTask);
            timeoutTask.run();
        }
    }
}
