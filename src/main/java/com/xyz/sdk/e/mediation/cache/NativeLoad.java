/*
 * Drives one load from configuration to delivery. start reads the slot configuration, keeps the
 * plans that are enabled and have a registered source, tries the page type's cache, arms the
 * timeout and posts one request per plan. Each source answers once through PlanCallback into
 * onAnswer, which records the reports, applies the floor to unpriced answers and adds the
 * survivors to candidates. The finished flag, set once in finish under the instance lock,
 * separates answers that still compete from those that go straight to the cache. deliver and fail
 * post their results through IHandlerUtils, and a bid-only winner starts a second load in
 * loadWonBid.
 */
package com.xyz.sdk.e.mediation.cache;

import android.content.Context;

import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.config.ISlotConfig;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.e.mediation.source.BaseMaterial;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.IInnerMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.utils.ConfigFilter;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * One load of a native-type format (feed, reward video, interstitial, banner...). The slot plans
 * of the scene's page type are requested all at once from the sources registered under
 * ReportValidator.buildKey(platform, adType, style). A priced plan's material competes at the
 * plan's bidding price, an unpriced plan's at its ECPM level, kept only above the plan's floor. The
 * best cached material of the page type competes too, or is handed out at once when the scene or
 * the app asks for cache first. The load ends when every request has answered, when no request
 * still out can beat the best material, or at the timeout. The best material goes to the listener
 * (on the main thread), the others into the page type's cache, as do materials that arrive later.
 * An unpriced plan's network bids (RequestContext.isBidding); a winner that only carries its bid
 * is replaced by the ad its source then loads with the bid.
 */
final class NativeLoad<T> {
    /**
     * Load timeout (ms) when neither the scene nor the slot configuration gives one.
     */
    static final long DEFAULT_TIMEOUT = 10000;

    private final Context context;
    private final MaterialCache cache;
    private final Map<String, MaterialSource<?>> sources;
    private final SceneInfo sceneInfo;
    private final String slotType;
    private final Class<T> type;
    private final MediationAdListener<T> listener;
    private final IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);

    /**
     * One id for the whole load, set on every plan's RequestContext and on the trigger and flag
     * reports.
     */
    private final String requestId = ReportValidator.newRequestId();
    private final String pageType;
    /**
     * The live competitors, ordered like the cache; guarded by this object's monitor and emptied
     * by finish.
     */
    private final TreeSet<MaterialCache.Candidate> candidates = new TreeSet<>(MaterialCache.Candidate.BEST_FIRST);
    /**
     * Plans still waiting for their answer.
     */
    private final List<SlotPlan> pending = new ArrayList<>();
    /**
     * Written only in start, before any request is posted, and only read afterwards; a plan in
     * this list is treated as a bidder.
     */
    private final List<SlotPlan> unpriced = new ArrayList<>();
    /**
     * The material taken from the cache, if any; deliver compares against it so that only a reused
     * reward video gets onPicked.
     */
    private IInnerMaterial cached;
    /**
     * Counts the unpriced answers rejected at the floor; when nothing wins, a positive count turns
     * the error into code 11 instead of 6.
     */
    private int belowFloor;
    /**
     * Set once by finish under the lock; after that, answers go to the cache and any further
     * finish call returns at once.
     */
    private boolean finished;

    /**
     * finish removes this task, and if it fires after finish anyway, finish returns at once, so
     * the load ends only one time.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    NativeLoad(Context context, MaterialCache cache, Map<String, MaterialSource<?>> sources,
               SceneInfo sceneInfo, String defaultSlotType, Class<T> type, MediationAdListener<T> listener) {
        this.context = context;
        this.cache = cache;
        this.sources = sources;
        this.sceneInfo = sceneInfo;
        // A slot type named by the scene takes precedence over the manager's default.
        this.slotType = sceneInfo.getSlotType() != null ? sceneInfo.getSlotType() : defaultSlotType;
        this.type = type;
        this.listener = listener;
        this.pageType = sceneInfo.getPgtype();
    }

    void start() {
        ISlotConfig config = ConfigHelper.get(pageType, slotType, null);
        // Starts the networks the configuration names; their sources are registered by then.
        SdkBootstrap.register(config);
        // The trigger report goes out before the on/off check, so it is sent even for a
        // switched-off configuration.
        reportTrigger(config.getUseTest());
        // A switched-off configuration sends no requests: report "3", then error 3 "empty_config".
        if (!config.isConfigOn()) {
            ReportHelper.reportWithUrl("3", requestId);
            fail(new LoadMaterialError(3, "empty_config"));
            return;
        }
        ReportHelper.reportWithUrl("4", requestId);

        // Priced plans are added to plans before unpriced ones, so their indices, and the sequence
        // numbers built from them, come first.
        List<SlotPlan> priced = config.shuffle();
        List<SlotPlan> unpricedPlans = config.unpricedPlans();
        // Report "2" marks a configuration with no plans before filtering; the load still goes on
        // to the cache check.
        if (priced.isEmpty() && unpricedPlans.isEmpty()) {
            ReportHelper.reportWithUrl("2", requestId);
        }
        List<SlotPlan> plans = new ArrayList<>();
        for (SlotPlan plan : priced) {
            if (isUsable(plan)) {
                plans.add(plan);
            }
        }
        for (SlotPlan plan : unpricedPlans) {
            if (isUsable(plan)) {
                plans.add(plan);
                unpriced.add(plan);
            }
        }

        // The cache is read before any branch, so the material has left the cache in every case
        // below; it is either delivered at once or competes, and if it loses, finish puts it back.
        T fromCache = cache.take(pageType, type);
        // The cached material wins at once when there is nothing to request or cache-first is
        // asked for; then no timeout is armed and no request goes out.
        if (fromCache != null && (plans.isEmpty() || isCacheFirst())) {
            cached = (IInnerMaterial) fromCache;
            deliver(fromCache, 0);
            return;
        }
        // With no usable plan and nothing cached, the load fails with code 3 "empty_config".
        if (plans.isEmpty()) {
            fail(new LoadMaterialError(3, "empty_config"));
            return;
        }
        if (fromCache != null) {
            cached = (IInnerMaterial) fromCache;
            // The cached material competes at its own request's bidding price, like any answer.
            MaterialPicker.add(candidates, new MaterialCache.Candidate(cached));
        }

        // The timeout is the scene's positive value, else the configuration's positive overtime,
        // else 10000 ms. Example: a scene value of 0 and an overtime of 3000 give 3000.
        long timeout = sceneInfo.getTimeOut() > 0 ? sceneInfo.getTimeOut()
                : config.overtime() > 0 ? config.overtime() : DEFAULT_TIMEOUT;
        // pending is filled before any request is posted, so an answer that comes back
        // synchronously cannot find it empty and finish the load too early.
        synchronized (this) {
            pending.addAll(plans);
        }
        // Armed before the requests go out, so a source that never answers cannot stall the load.
        handlerUtils.postDelayed(timeoutTask, timeout);
        // The index is zero-based; request turns it into a one-based sequence number.
        for (int i = 0; i < plans.size(); i++) {
            request(plans.get(i), i, timeout, config.getUseTest());
        }
    }

    private boolean isUsable(SlotPlan plan) {
        // A plan must pass ConfigFilter and have a source under the same key that request later
        // looks up; otherwise it is dropped without any report.
        return ConfigFilter.isEnabled(plan)
                && sources.get(ReportValidator.buildKey(plan.platform, plan.adType, plan.style)) != null;
    }

    private boolean isCacheFirst() {
        // Cache-first is on if either the scene asks for it or the app-level setting for this page
        // type and the scene's gametype extra does.
        return sceneInfo.isUseCacheFirst() || CM.use(IFullCustomParams.class)
                .isUseCacheFirst(pageType, sceneInfo.getExtraParameter("gametype"));
    }

    @SuppressWarnings("unchecked")
    private void request(final SlotPlan plan, int index, long timeout, String useTest) {
        final RequestContext requestContext = new RequestContext();
        requestContext.requestId = requestId;
        requestContext.pgtype = pageType;
        requestContext.adType = plan.adType;
        requestContext.gametype = sceneInfo.getExtraParameter("gametype");
        requestContext.except = sceneInfo.getExtraParameter("except");
        requestContext.batch = ReportValidator.nextBatch();
        requestContext.sequence = index + 1;
        requestContext.posId = pageType;
        requestContext.displayPosId = pageType;
        requestContext.fromBackground = isFromBackground() ? "1" : "0";
        requestContext.extraTag = useTest;
        requestContext.unpriced = unpriced.contains(plan);
        // An unpriced plan's price comes with the ad: its network bids.
        requestContext.isBidding = requestContext.unpriced;
        // Each request asks for one ad.
        requestContext.adCount = 1;
        requestContext.slotWidth = sceneInfo.getSlotWidth();
        requestContext.slotHeight = sceneInfo.getSlotHeight();
        // The image size is taken from the slot size.
        requestContext.imageWidth = sceneInfo.getSlotWidth();
        requestContext.imageHeight = sceneInfo.getSlotHeight();
        requestContext.platform = plan.platform;
        requestContext.appId = plan.appId;
        requestContext.slotId = plan.slotId;
        requestContext.style = plan.style;
        requestContext.renderMode = plan.renderMode;
        requestContext.level = plan.level;
        requestContext.weight = plan.weight;
        requestContext.tag = plan.tag;
        requestContext.strategy = plan.strategy;
        requestContext.group = plan.group;
        requestContext.channel = plan.channel;
        // For an unpriced plan, onAnswer overwrites this value with the parsed ECPM level.
        requestContext.biddingprice = plan.biddingPrice;
        requestContext.timeout = timeout;
        requestContext.userId = CM.use(IFullCustomParams.class).accId();
        // Paired with responseTime, which onAnswer sets.
        requestContext.requestTime = System.currentTimeMillis();
        ReportHelper.reportContext(requestContext);

        // The cast is unchecked; onAnswer filters the answer by type, so a source that returns
        // other classes only loses those items.
        final MaterialSource<Object> source = (MaterialSource<Object>) sources.get(
                ReportValidator.buildKey(plan.platform, plan.adType, plan.style));
        // The source is called from a posted task, not inside start, so start returns before any
        // network code runs.
        handlerUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    source.load(context, requestContext, new PlanCallback(plan, requestContext));
                } catch (RuntimeException e) {
                    // A RuntimeException thrown by load becomes this plan's error answer with code
                    // -1 and the exception's text.
                    onAnswer(plan, requestContext, null, new LoadMaterialError(-1, String.valueOf(e)));
                }
            }
        });
    }

    /**
     * A plan's answer: its materials (may be null or empty) or its error.
     */
    private void onAnswer(SlotPlan plan, RequestContext requestContext, List<?> materials, LoadMaterialError error) {
        List<IInnerMaterial> returned = new ArrayList<>();
        List<IInnerMaterial> accepted = new ArrayList<>();
        if (materials != null) {
            for (Object item : materials) {
                // Items that are not an IInnerMaterial of the requested class are dropped, so
                // returned can be empty even when the source sent items.
                if (item instanceof IInnerMaterial && type.isInstance(item)) {
                    returned.add((IInnerMaterial) item);
                }
            }
        }
        requestContext.responseTime = System.currentTimeMillis();
        requestContext.adReturnCount = returned.size();
        // An empty result is reported with status 0 and the source's error, or with code 0 and
        // "empty" when there was no error.
        if (returned.isEmpty()) {
            requestContext.status = 0;
            requestContext.errorCode = error != null ? error.getCode() : 0;
            requestContext.errorMessage = error != null ? error.getMessage() : "empty";
            ReportHelper.reportList(requestContext, null);
        } else {
            requestContext.status = 1;
            // The reported ECPM level is that of the first returned material.
            requestContext.ecpmLevel = returned.get(0).getECPMLevel();
            ReportHelper.reportList(requestContext, returned);
        }
        int rejected = 0;
        for (IInnerMaterial material : returned) {
            // A material without its own request context gets this plan's context, which Candidate
            // then reads for the price.
            if (material.getRequestContext() == null && material instanceof BaseMaterial) {
                ((BaseMaterial) material).setRequestContext(requestContext);
            }
            // An unpriced answer's price is its ECPM level as given by parsePrice, written into
            // the request context so that Candidate reads it. Example: with a floor of 100, level
            // "120" is accepted at 120, while level "100" is rejected and gets a loss
            // notification.
            if (requestContext.unpriced) {
                int price = parsePrice(material.getECPMLevel());
                requestContext.biddingprice = price;
                // Strictly above the floor, as in the splash's unpriced round.
                if (price <= plan.floorPrice) {
                    rejected++;
                    if (material instanceof BaseMaterial) {
                        ((BaseMaterial) material).sendLossNotification(MaterialPicker.LOSS_BELOW_FLOOR, plan.floorPrice, "null");
                    }
                    continue;
                }
            }
            accepted.add(material);
        }

        // pending, belowFloor and the finished check change together under the lock, so an answer
        // either joins candidates before finish takes its snapshot or sees finished and goes to
        // the cache; no answer is lost between the two.
        boolean late;
        synchronized (this) {
            pending.remove(plan);
            belowFloor += rejected;
            late = finished;
            if (!late) {
                for (IInnerMaterial material : accepted) {
                    MaterialPicker.add(candidates, new MaterialCache.Candidate(material));
                }
            }
        }
        // A late answer's accepted materials are cached for the next load of this page type; the
        // rejected ones are not kept.
        if (late) {
            for (IInnerMaterial material : accepted) {
                cache.put(pageType, material);
            }
        } else if (canFinish()) {
            finish();
        }
    }

    /**
     * True when no answer is outstanding, or when only priced plans are and none of them is priced
     * above the best material so far.
     */
    private synchronized boolean canFinish() {
        // Example: with the best candidate at 80 and priced plans at 60 and 80 still pending, the
        // result is true, because only a strictly higher price could win. A pending plan at 90, or
        // any pending unpriced plan, gives false.
        if (pending.isEmpty()) {
            return true;
        }
        MaterialCache.Candidate best = MaterialPicker.pick(candidates);
        // With no candidate yet, any pending plan keeps the load open.
        if (best == null) {
            return false;
        }
        for (SlotPlan plan : pending) {
            if (unpriced.contains(plan) || plan.biddingPrice > best.price) {
                return false;
            }
        }
        return true;
    }

    private void finish() {
        MaterialCache.Candidate winner;
        List<MaterialCache.Candidate> others;
        int filtered;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            winner = MaterialPicker.pollBest(candidates);
            // others is copied in the set's order, so others.get(0) is the highest-ranked
            // remaining candidate.
            others = new ArrayList<>(candidates);
            candidates.clear();
            filtered = belowFloor;
        }
        handlerUtils.removeCallbacks(timeoutTask);
        // The losers, including a cached material that lost, go back to the page type's cache.
        for (MaterialCache.Candidate other : others) {
            cache.put(pageType, other.material);
        }
        if (winner != null) {
            // The second price is the runner-up's price, or 0 when there is none. Example:
            // candidates at 90, 70 and 50 give the winner 90 and a second price of 70.
            deliver(type.cast(winner.material), others.isEmpty() ? 0 : others.get(0).price);
        } else if (filtered > 0) {
            fail(new LoadMaterialError(11, "ad is filtered because its price is lower than floor price"));
        } else {
            fail(new LoadMaterialError(6, "no ad"));
        }
    }

    /**
     * Hands the material to the listener on the main thread; a material the listener does not
     * take goes back to the cache, as does one given back later through recoverIntoCache.
     */
    private void deliver(final T material, final int secondPrice) {
        final IInnerMaterial inner = (IInnerMaterial) material;
        handlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The recover action, the win notification and the bid check apply only to a
                // BaseMaterial; any other material goes straight to the listener.
                if (inner instanceof BaseMaterial) {
                    BaseMaterial base = (BaseMaterial) inner;
                    // The recover action puts the material back into this page type's cache.
                    base.setRecoverAction(new Runnable() {
                        @Override
                        public void run() {
                            cache.put(pageType, inner);
                        }
                    });
                    RequestContext requestContext = inner.getRequestContext();
                    // The win notification carries the material's own bidding price, or 0 without
                    // a request context.
                    base.sendWinNotification(requestContext != null ? requestContext.biddingprice : 0, secondPrice);
                    // A bid-only winner is never handed to the listener: loadWonBid replaces it,
                    // after its win notification has already been sent.
                    if (base.isBidPriceMaterial() && requestContext != null) {
                        loadWonBid(requestContext, secondPrice);
                        return;
                    }
                }
                // onPicked is called only when the delivered reward video is the one taken from
                // the cache.
                if (inner == cached && inner instanceof BaseRewardVideoMaterial) {
                    ((BaseRewardVideoMaterial) inner).onPicked();
                }
                // The success flag is reported before the listener sees the material.
                ReportHelper.reportFlag(true, requestId);
                if (!listener.onLoad(material)) {
                    inner.recoverIntoCache();
                }
            }
        });
    }

    /**
     * A winning bid that carries only its price: its source loads the bid's ad (the material put
     * the bid's answer into the request context), which is handed on in its place.
     */
    @SuppressWarnings("unchecked")
    private void loadWonBid(final RequestContext requestContext, final int secondPrice) {
        // Looked up by the request context's platform, adType and style, which request copied from
        // the plan, so the key is the original plan's.
        MaterialSource<Object> source = (MaterialSource<Object>) sources.get(
                ReportValidator.buildKey(requestContext.platform, requestContext.adType, requestContext.style));
        if (source == null) {
            fail(new LoadMaterialError(6, "no ad"));
            return;
        }
        // This callback is not a PlanCallback: it does not touch pending or candidates and may
        // answer after finish.
        source.load(context, requestContext, new LoadCallback<Object>() {
            @Override
            public void onLoaded(List<Object> materials) {
                Object loaded = materials == null || materials.isEmpty() ? null : materials.get(0);
                // Only a full material of the requested class counts; an empty list, a wrong class
                // or another bid-only material fails with code 6, which also stops deliver and
                // loadWonBid from calling each other without end.
                if (!type.isInstance(loaded) || !(loaded instanceof BaseMaterial)
                        || ((BaseMaterial) loaded).isBidPriceMaterial()) {
                    fail(new LoadMaterialError(6, "no ad"));
                    return;
                }
                ((BaseMaterial) loaded).setRequestContext(requestContext);
                // Delivered with the original second price; deliver sends this material its own
                // win notification.
                deliver(type.cast(loaded), secondPrice);
            }

            @Override
            public void onError(LoadMaterialError error) {
                fail(error);
            }
        });
    }

    /**
     * Posted like deliver, with the failure flag reported just before the listener's onError.
     */
    private void fail(final LoadMaterialError error) {
        handlerUtils.post(new Runnable() {
            @Override
            public void run() {
                ReportHelper.reportFlag(false, requestId);
                listener.onError(error);
            }
        });
    }

    /**
     * Built before any plan is chosen, so it carries the slot type as adType and only the fields
     * that belong to the whole load.
     */
    private void reportTrigger(String useTest) {
        RequestContext requestContext = new RequestContext();
        requestContext.requestId = requestId;
        requestContext.pgtype = pageType;
        requestContext.adType = slotType;
        requestContext.gametype = sceneInfo.getExtraParameter("gametype");
        requestContext.except = sceneInfo.getExtraParameter("except");
        requestContext.extraTag = useTest;
        ReportHelper.reportBasic(requestContext);
    }

    /**
     * An IllegalStateException from the lifecycle component counts as not coming from the
     * background.
     */
    private static boolean isFromBackground() {
        try {
            return CM.use(IActivityLifecycleObservable.class).isMainAppResumeFromBackground();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * A missing, non-numeric or non-positive ECPM level counts as 1.
     */
    private static int parsePrice(String ecpmLevel) {
        // Example: "250" gives 250 and "0" gives 1, so with a floor of 0 an unpriced answer that
        // has no usable level still passes at 1.
        int price = CM.use(IStringUtils.class).intValue(ecpmLevel, 0);
        return price <= 0 ? 1 : price;
    }

    /**
     * One per request: take lets only the first of onLoaded or onError reach onAnswer, so a source
     * that calls back twice cannot remove its plan twice or add its materials twice.
     */
    private final class PlanCallback implements LoadCallback<Object> {
        private final SlotPlan plan;
        private final RequestContext requestContext;
        /**
         * Guarded by this callback's own monitor through the synchronized take.
         */
        private boolean answered;

        PlanCallback(SlotPlan plan, RequestContext requestContext) {
            this.plan = plan;
            this.requestContext = requestContext;
        }

        @Override
        public void onLoaded(List<Object> materials) {
            if (take()) {
                onAnswer(plan, requestContext, materials, null);
            }
        }

        @Override
        public void onError(LoadMaterialError error) {
            if (take()) {
                onAnswer(plan, requestContext, null, error);
            }
        }

        /**
         * Only a source's first answer counts.
         */
        private synchronized boolean take() {
            if (answered) {
                return false;
            }
            answered = true;
            return true;
        }
    }
}
