/*
 * Sends splash ad requests for slot plans one after another and reports at most one result to the
 * listener, pooling loaded materials and guarding the report with resultReported in the shared
 * LoadState. load flags every sampleInterval-th plan as a group start; before sending a group
 * start it waits up to timeoutMillis on presentLock, which the failure callback releases once
 * inFlightCount falls to zero. Before each request it compares the slot's configured price with
 * the best pooled material, and a slot that cannot beat it is skipped or answered from the pool.
 * After the loop finishLoading waits once more and reports the best pooled material, possibly
 * null. Callbacks record per-slot states in slotStates, count settled slots and consult canShow
 * and canStop, which subclasses override.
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
import com.xyz.sdk.e.utils.ConfigFilter;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Runs slot plans in order, in groups that begin every sampleInterval slots. A later group starts
 * once every request of the previous group has failed or the wait has run out. Only the caller
 * that flips resultReported from false to true reports a result.
 */
public class SplashWaterfall {
    /**
     * Per-slot states written into sessionState.slotStates, indexed by slot position.
     */
    public static final int STATE_LOADED = 1, STATE_IDLE = 0, STATE_REQUESTED = -1, STATE_FAILED = -2;
    private IHandlerUtils handlerUtils;

    /**
     * One callback per sent slot: index is the slot's position in configs and total is the full
     * configs size, so its counts line up with slotStates and settledCount.
     */
    protected static class SplashWaterfallCallback implements SplashListener {
        protected TreeSet<SplashMaterial> materials;
        /**
         * Stays -1 when slotStates is null, which makes setResult write nothing; otherwise writes
         * are limited to indexes below the array length.
         */
        protected int resultCount = -1;
        protected int[] results;
        private int total;
        private int index;

        private RequestContext requestContext;
        private RequestTiming timing;
        private MediationAdapter adapter;
        private SplashLoader.LoadState sessionState;
        private SplashAdListener listener;
        private FrameLayout layout;

        public SplashWaterfallCallback(RequestContext requestContext, MediationAdapter adapter, RequestTiming requestTiming,
                                       TreeSet<SplashMaterial> materials, FrameLayout layout,
                                       int total, int index, SplashLoader.LoadState sessionState, SplashAdListener listener) {
            this.requestContext = requestContext;
            this.adapter = adapter;
            this.timing = requestTiming;
            this.materials = materials;
            this.layout = layout;
            this.total = total;
            this.index = index;
            this.sessionState = sessionState;
            this.results = sessionState.slotStates;
            this.listener = listener;

            if (this.results != null) {
                this.resultCount = this.results.length;
            }
        }

        @Override
        public void onLoaded(ViewGroup parentLayout, SplashMaterial material) {
            // Unlike the unpriced callback, every load is announced to the listener.
            listener.onMaterialLoaded();
            requestContext.responseTime = System.currentTimeMillis();
            requestContext.status = 1;
            requestContext.adReturnCount = 1;
            requestContext.expired = (timing.deadline - requestContext.responseTime) > 0 ? "0" : "1";// 广告时效
            requestContext.ecpmLevel = (material != null) ? material.getECPMLevel() : "";

            List materialList = new ArrayList(1);
            materialList.add(material);
            ReportHelper.reportList(requestContext, materialList);
            material.setRequestContext(requestContext);

            // Records STATE_LOADED at this slot's index before any pooling or reporting.
            setResult(index, true);
            // A material with showIsAddView true joins the pool and competes on price; one with
            // false bypasses the pool and canStop and is shown directly if nobody has reported
            // yet.
            if (material.showIsAddView()) {
                MaterialPicker.add(materials, material);
            }
            // In this base class canStop is always true, so the first pooled load ends the
            // waterfall, but pollBest may hand over a different material: a pooled 200 beats this
            // slot's 150.
            if (!material.showIsAddView() || canStop(index)) {
                if (sessionState.resultReported.compareAndSet(false, true)) {
                    // Cancels every other pending request before showing, so no later load
                    // competes with the reported result.
                    stopOthers();
                    if (material.showIsAddView()) {
                        material = MaterialPicker.pollBest(materials);
                    }
                    material.getRequestContext().displayPosId = requestContext.posId;
                    showMaterial(material, parentLayout);
                }
            }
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
        public void onError(int code, String message) {

            // Only failures decrement inFlightCount; when the last in-flight request fails,
            // presentLock is released so a wait in load or finishLoading ends before its timeout.
            if (sessionState.inFlightCount.decrementAndGet() == 0) {
                sessionState.presentLock.release();
            }

            // A failure is stored as STATE_FAILED.
            setResult(index, false);

            requestContext.responseTime = System.currentTimeMillis();
            requestContext.status = 0;
            requestContext.errorCode = code;
            requestContext.errorMessage = message;
            requestContext.expired = (timing.deadline - requestContext.responseTime) > 0 ? "0" : "1";

            ReportHelper.reportList(requestContext, null);

            // settledCount counts settled slots, failed or skipped. Once all total have settled
            // while unpricedDone is set, or canShow agrees, the best pooled material is shown. It
            // is null when the pool is empty, and the listener then receives null.
            if ((sessionState.settledCount.incrementAndGet() == total && sessionState.unpricedDone.get())
                    || canShow(index)) {
                // The settledCount increment sits left of the ||, so it runs on every failure even
                // when canShow would decide alone; in this base class canShow is false, so only
                // the count condition can report here.
                if (sessionState.resultReported.compareAndSet(false, true)) {
                    stopOthers();
                    SplashMaterial material = MaterialPicker.pollBest(materials);
                    if (material != null) {
                        material.getRequestContext().displayPosId = requestContext.posId;
                    }
                    showMaterial(material, layout);
                }
            }
        }

        @Override
        public boolean onPresent(ViewGroup parentLayout, SplashMaterial material) {
            return listener.onPresent(parentLayout, material);
        }

        /**
         * Skips only the entry that is the same object as this callback's adapter and cancels all
         * others.
         */
        private void stopOthers() {
            for (int i = 0; i < sessionState.pendingAdapters.size(); i++) {
                MediationAdapter pending = sessionState.pendingAdapters.get(i);
                if (adapter == pending) {
                    continue;
                }
                pending.cancel();
            }
        }

        /**
         * Synchronized on the shared array so writes from callbacks on different threads are
         * serialized; an index at or beyond resultCount is ignored.
         */
        private void setResult(int index, boolean loaded) {
            if (index < resultCount) {
                synchronized (results) {
                    results[index] = (loaded ? STATE_LOADED : STATE_FAILED);
                }
            }
        }

        private void showMaterial(SplashMaterial material, ViewGroup layout) {
            listener.onResult(material, layout);
        }

        /**
         * Base rule: a single failure never ends the waterfall by itself.
         */
        protected boolean canShow(int index) {
            return false;
        }

        /**
         * Base rule: any pooled load may end the waterfall at once.
         */
        protected boolean canStop(int index) {
            return true;
        }

        /**
         * Passes a null material and null layout straight to the listener, without checking
         * resultReported.
         */
        @Override
        public void onEmpty() {
            showMaterial((SplashMaterial) null, (ViewGroup) null);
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
    /**
     * Group size: with sampleInterval 3 and seven slots, groups start at slots 0, 3 and 6.
     */
    private int sampleInterval;
    private String extraTag;
    TreeSet<SplashMaterial> materials;

    public SplashWaterfall(TreeSet<SplashMaterial> materials,
                           String requestId,
                           Activity activity, String posId,
                           List<SlotPlan> configs, SceneInfo sceneInfo,
                           long timeoutMillis, SplashView splashView,
                           SplashAdListener listener, SplashLoader.LoadState sessionState, int sampleInterval, String extraTag) {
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
        this.sampleInterval = sampleInterval;
        this.extraTag = extraTag;
    }

    /**
     * Final step of load: waits up to timeoutMillis for presentLock, treating an interrupt like a
     * timeout, then, if nobody has reported yet, cancels all pending adapters and reports the best
     * pooled material, or null, in a new enabled container.
     */
    private void finishLoading() {
        try {
            sessionState.presentLock.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }
        if (sessionState.resultReported.compareAndSet(false, true)) {
            for (int i = 0; i < sessionState.pendingAdapters.size(); i++) {
                sessionState.pendingAdapters.get(i).cancel();
            }
            SplashMaterial material = MaterialPicker.pollBest(materials);
            if (material != null) {
                material.getRequestContext().displayPosId = posId;
            }
            listener.onResult(material, splashView.createContainer(true));
        }
    }

    public void load() {
        // Sets groupStart on the caller's SlotPlan objects and never clears it, so flags from an
        // earlier run stay on reused plans.
        markGroupStarts(configs);

        int size = configs.size();
        // Slot i's entry is STATE_IDLE until its request is sent (STATE_REQUESTED); the callback
        // then overwrites it.
        final int[] results = sessionState.slotStates;

        for (int i = 0; i < size; i++) {
            final SlotPlan slotPlan = configs.get(i);

            // A slot whose platform has no adapter is passed over: its slot state stays as it was
            // and it is not counted as settled.
            final MediationAdapter adapter = AdapterRegistry.getInstance().getAdapter(slotPlan.platform);
            if (adapter == null) {
                continue;
            }

            // A group start first waits up to timeoutMillis for presentLock, giving the previous
            // group's requests time to fail or run out; an interrupt ends the wait early and the
            // loop goes on.
            if (slotPlan.groupStart) {
                try {
                    sessionState.presentLock.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
            }

            // Counted before the resultReported check, so the increment stays in place if the loop
            // returns here.
            sessionState.inFlightCount.incrementAndGet();
            // Stops sending as soon as any result has been reported, for example by a callback
            // that finished during the wait above.
            if (sessionState.resultReported.get()) {
                return;
            }
            // Registered so that stopOthers and finishLoading can cancel this request later.
            sessionState.pendingAdapters.add(adapter);

            final RequestContext requestContext = new RequestContext();
            final long startTime = System.currentTimeMillis();
            final RequestTiming timing = new RequestTiming();
            timing.startTime = startTime;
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
            requestContext.biddingprice = slotPlan.biddingPrice;
            requestContext.group = slotPlan.group;
            requestContext.channel = slotPlan.channel;
            requestContext.splashTitle = sceneInfo.getExtraParameter("splashtitle");
            requestContext.splashDesc = sceneInfo.getExtraParameter("splashdesc");
            requestContext.extraTag = extraTag;
            requestContext.displayPosId = posId;

            // The container is enabled only if ConfigFilter accepts this plan.
            final FrameLayout layout = splashView.createContainer(isConfigEnabled(slotPlan));
            // createCallback is the hook through which a subclass supplies a callback with its own
            // canShow and canStop.
            final SplashWaterfallCallback callback = createCallback(requestContext, adapter, timing, materials, layout, size, i, sessionState, listener);

            // compare the best loaded material with this slot's price
            SplashMaterial material = null;
            // pick leaves the best pooled material in the pool, where a callback settling meanwhile
            // still finds it. It is taken out only once this loop reports it.
            SplashMaterial pooledBest = MaterialPicker.pick(materials);
            if (pooledBest != null) {
                int bidPrice = 0;
                if (pooledBest.getRequestContext() != null) {
                    bidPrice = pooledBest.getRequestContext().biddingprice;
                }
                // A slot whose configured price does not beat the pooled best cannot win: pooled
                // 150 against a slot priced 120 or 150 takes this branch, while a slot priced 200
                // is requested; a pooled material without a RequestContext counts as price 0.
                if (bidPrice >= slotPlan.biddingPrice) {
                    // Inside a group the slot is not requested. The earlier inFlightCount
                    // increment is undone, and the slot counts as settled.
                    if (!slotPlan.groupStart) {
                        sessionState.inFlightCount.decrementAndGet();
                        sessionState.settledCount.incrementAndGet();
                        continue;
                    } else if (sessionState.unpricedDone.get() || !shouldWaitBidding()) {
                        // At a group start the pooled material is shown straight away when the
                        // unpriced round is over or the subclass does not wait for it.
                        material = pooledBest;
                    } else {
                        // Waiting for the unpriced round: the slot is not sent, its inFlightCount
                        // increment is undone, and it is counted as settled and marked
                        // STATE_LOADED.
                        sessionState.inFlightCount.decrementAndGet();
                        sessionState.settledCount.incrementAndGet();
                        results[i] = STATE_LOADED;
                        continue;
                    }
                }
            }
            if (material != null) {
                // Only the caller that flips resultReported reports a result; a callback that
                // flipped it first has already reported one.
                if (!sessionState.resultReported.compareAndSet(false, true)) {
                    return;
                }
                // Takes the current best out of the pool rather than reusing pooledBest, since
                // callbacks may have changed the pool since pick.
                material = MaterialPicker.pollBest(materials);
                for (int j = 0; j < sessionState.pendingAdapters.size(); j++) {
                    MediationAdapter pending = sessionState.pendingAdapters.get(j);
                    if (adapter == pending) {
                        continue;
                    }
                    pending.cancel();
                }

                material.getRequestContext().displayPosId = requestContext.posId;
                // Reports through the callback so the listener gets the pooled material in this
                // slot's container; the loop then ends without finishLoading.
                callback.showMaterial(material, layout);
                return;
            }

            // Marked before the request is posted, so a callback that overwrites the state always
            // runs after this write.
            results[i] = STATE_REQUESTED;
            ReportHelper.reportContext(requestContext);

            // Posted to the front of the handler queue; the loop moves on at once and only blocks
            // at the next group start.
            handlerUtils.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    adapter.loadSplash(activity, requestContext, layout, callback);
                }
            });
        }

        // Reached only when the loop ran to its end without returning, so a result has not yet
        // been reported here.
        finishLoading();
    }

    protected SplashWaterfallCallback createCallback(RequestContext requestContext, MediationAdapter adapter,
                                                     RequestTiming requestTiming,
                                                     TreeSet<SplashMaterial> materials,
                                                     FrameLayout layout,
                                                     int total, int index,
                                                     SplashLoader.LoadState sessionState, SplashAdListener listener) {
        return new SplashWaterfallCallback(requestContext, adapter, requestTiming, materials,
                layout, total, index, sessionState, listener);
    }

    /**
     * Flags each index divisible by sampleInterval: step 2 with five plans flags 0, 2 and 4; an
     * empty list flags nothing.
     */
    private void markGroupStarts(List<SlotPlan> configs) {
        int size = configs.size();
        if (size > 0) {
            int step = sampleInterval;
            for (int i = 0; i < size; i++) {
                if ((i % step) == 0) {
                    configs.get(i).groupStart = true;
                }
            }
        }
    }

    private boolean isConfigEnabled(SlotPlan config) {
        return ConfigFilter.isEnabled(config);
    }

    /**
     * Base rule: a group-start slot beaten by the pool shows the pooled material at once instead
     * of waiting for the unpriced round.
     */
    protected boolean shouldWaitBidding() {
        return false;
    }
}
