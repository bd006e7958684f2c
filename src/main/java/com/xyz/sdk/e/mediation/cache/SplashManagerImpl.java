/*
 * Loads a splash ad for one slot in the same shape as SplashLoader, but it first drops plans that
 * ConfigFilter rejects, routes events through a SplashCallbackBridge, and hands loaded materials
 * back to the caller through LoadBackRunnable. loadSplash prepares the view and the fields, then
 * starts a HandlerThread whose first message runs dispatchRequests. dispatchRequests posts
 * timeoutTask and starts the unpriced roll and one waterfall over the shared materials set and
 * LoadState. Several fields are package-private because the bridge and the runnable read them
 * through the manager.
 */
package com.xyz.sdk.e.mediation.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;

import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.api.SplashAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.config.ISlotConfig;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.source.splash.SplashBiddingWaterfall;
import com.xyz.sdk.e.mediation.source.splash.SplashUnpriceRoll;
import com.xyz.sdk.e.mediation.source.splash.SplashWaterfallSimple;
import com.xyz.sdk.e.mediation.view.SplashView;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.utils.ConfigFilter;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.ILogUtils;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class SplashManagerImpl implements Handler.Callback, ISplashManager {

    private static final int MSG_START_LOAD = 1;

    /**
     * Package-private so SplashCallbackBridge can post its LoadBackRunnable.
     */
    IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private ILogUtils logUtils = CM.use(ILogUtils.class);
    private String slotId;
    private ISlotConfig slotConfig;
    private SceneInfo sceneInfo;
    private List<SlotPlan> plans;
    private Handler loadHandler;
    private String requestId;
    private long overtime;

    public SplashManagerImpl(String slotId) {
        this.slotId = slotId;
        slotConfig = ConfigHelper.get(slotId, "splash", null);
        SdkBootstrap.register(slotConfig);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_START_LOAD) {
            dispatchRequests(sceneInfo, plans);
        }
        return false;
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback) {
        // Each call gets a new id, made before the config check so that failed loads are reported
        // too.
        requestId = ReportValidator.newRequestId();
        reportRequest(sceneInfo, requestId);

        // A disabled config ends the load with only a posted onError; no view or thread is
        // created.
        if (!slotConfig.isConfigOn()) {
            postError(callback);
            return;
        }

        plans = slotConfig.shuffle();
        // Both lists are filtered in place before the empty check, so a slot whose plans are all
        // invalid fails like one that has none.
        removeInvalidPlans(plans);
        List<SlotPlan> unpricePlans = slotConfig.unpricedPlans();
        removeInvalidPlans(unpricePlans);

        if (plans.isEmpty() && unpricePlans.isEmpty()) {
            postError(callback);
            return;
        }

        this.activity = activity;
        this.sceneInfo = sceneInfo;
        this.callback = createCallback(callback);
        // The view is sized by the count of valid priced plans and fills the caller's container.
        splashView = new SplashView(activity, plans.size());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashView, lp);

        this.overtime = slotConfig.overtime();

        // The load thread reads the fields set above, so they must be assigned before this call.
        startLoadThread();
    }

    private void reportRequest(SceneInfo sceneInfo, String requestId) {
        RequestContext requestContext = new RequestContext();
        requestContext.requestId = requestId;
        requestContext.pgtype = sceneInfo.getPgtype();
        requestContext.adType = sceneInfo.getSlotType();
        ReportHelper.reportBasic(requestContext);
    }

    /**
     * onError is delivered through handlerUtils, not within loadSplash. Unlike SplashLoader, no
     * flag is reported, and a null callback gets nothing.
     */
    private void postError(final ISplashCallback callback) {
        if (callback != null) {
            handlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    private void startLoadThread() {
        // Priority -20 is the lowest nice value, which is the highest thread priority. A new
        // thread is made per load and ended by quitLoadThread; an earlier load's thread is quit
        // before its handler is replaced.
        quitLoadThread();
        HandlerThread thread = new HandlerThread("splash-load-ad", -20);
        thread.start();
        loadHandler = new Handler(thread.getLooper(), this);
        loadHandler.sendEmptyMessage(MSG_START_LOAD);
    }

    private void dispatchRequests(final SceneInfo sceneInfo, final List<SlotPlan> plans) {
        // This runs on the load thread. The caller gets the coin range first, then a fresh
        // LoadState becomes the one that timeoutTask and the bridge act on.
        callback.onCoinRange(slotConfig.getCoinRange());
        final SplashLoader.LoadState state = new SplashLoader.LoadState();
        loadState = state;

        List<SlotPlan> unpricePlans = slotConfig.unpricedPlans();
        final long timeout = computeTimeout(plans, unpricePlans);
        // The timeout is posted before any round starts; the comment on computeTimeout traces the
        // numbers.
        handlerUtils.postDelayed(timeoutTask, timeout);
        final int numOfReq = slotConfig.getNumOfReq();
        final String useTest = slotConfig.getUseTest();
        // One state slot per priced plan.
        final int[] slotStates = new int[plans.size()];
        state.numOfReq = numOfReq;
        state.slotStates = slotStates;

        if (!unpricePlans.isEmpty()) {
            // The unpriced roll learns whether it is the only source and receives timeoutTask.
            new SplashUnpriceRoll(
                    materials,
                    requestId,
                    activity,
                    slotId,
                    unpricePlans,
                    sceneInfo,
                    this.overtime,
                    splashView,
                    callback,
                    state,
                    plans.isEmpty(),
                    timeoutTask,
                    useTest).load();
        }

        if (!plans.isEmpty()) {
            // A scene that asks to wait gets the bidding waterfall; otherwise the simple one runs.
            if (!this.sceneInfo.isSplashWait()) {
                new SplashWaterfallSimple(
                        materials,
                        requestId,
                        activity,
                        slotId,
                        plans,
                        sceneInfo,
                        this.overtime,
                        splashView,
                        callback,
                        state,
                        numOfReq,
                        useTest).load();
            } else {
                new SplashBiddingWaterfall(
                        materials,
                        requestId,
                        activity,
                        slotId,
                        plans,
                        sceneInfo,
                        this.overtime,
                        splashView,
                        callback,
                        state,
                        numOfReq,
                        useTest).load();
            }
        }
    }

    private SplashAdListener createCallback(final ISplashCallback splashCallback) {
        // The bridge keeps this manager and reads its handlerUtils, activity, materials, view and
        // load state through it.
        return new SplashCallbackBridge(this, splashCallback);
    }

    /**
     * Package-private so the bridge can end the load thread on terminal events. Any exception is
     * ignored, such as the one from a null handler before the first load.
     */
    final void quitLoadThread() {
        try {
            loadHandler.getLooper().quit();
        } catch (Exception ignored) {
        }
    }

    // Scene timeout if set, else per-plan overtime times plan count; never more than 6000 ms.
    private long computeTimeout(List<SlotPlan> plans, List<SlotPlan> unpricePlans) {
        final long sceneTimeout = sceneInfo.getTimeOut();
        // For example, with no scene timeout, an overtime of 1500 and 3 valid priced plans give
        // 4500; 2500 per plan is capped to 6000. A scene timeout above 6000, or no priced plans,
        // yields 6000.
        if (sceneTimeout <= 0) {
            if (!plans.isEmpty() && overtime > 0) {
                return Math.min(6000, overtime * plans.size());
            }

        } else if (sceneTimeout <= 6000) {
            return sceneTimeout;
        }

        return 6000;
    }

    private void removeInvalidPlans(List<SlotPlan> list) {
        // Walks from the end so removing index i never shifts an entry not yet checked. For [a, b,
        // c] with b invalid, c is kept, b is removed, then a is checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            SlotPlan plan = list.get(i);
            if (!ConfigFilter.isValid(plan)) {
                list.remove(i);
            }
        }
    }

    /**
     * Package-private for LoadBackRunnable, which passes it to setViewContainer.
     */
    Activity activity;

    /**
     * Replaced per load by dispatchRequests; the bridge releases its presentLock.
     */
    SplashLoader.LoadState loadState;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only the first setter of resultReported reports. When the timeout wins, the material
            // that pick returns, if any, goes through the bridge's onMaterialLoaded with
            // splashView as the container; otherwise the caller gets onTimeout.
            if (loadState.resultReported.compareAndSet(false, true)) {
                splashView.setContainer(null);
                SplashMaterial material = MaterialPicker.pick(materials);
                if (material != null) {
                    callback.onMaterialLoaded(material, splashView);
                } else {
                    callback.onTimeout();
                }
            }
        }
    };

    // Highest bidding price first; equal prices never compare as equal, so none is dropped.
    final TreeSet<SplashMaterial> materials = new TreeSet<>(
            new Comparator<SplashMaterial>() {
                private int compareBidding(SplashMaterial material, SplashMaterial other) {
                    int i = material.getRequestContext() != null ? material.getRequestContext().biddingprice : 0;
                    int j = other.getRequestContext() != null ? other.getRequestContext().biddingprice : 0;
                    // A tie returns 1 so both materials stay, with the newer one placed after the
                    // older. Comparing 300 with 500 gives 200, so 500 sorts first.
                    if (j == i) {
                        return 1;
                    }
                    return j - i;
                }

                @Override
                public int compare(SplashMaterial material, SplashMaterial other) {
                    return compareBidding(material, other);
                }
            }
    );

    /**
     * Read by the bridge, which sets its container when a material is presented.
     */
    SplashView splashView;
    /**
     * The SplashCallbackBridge for the current load, set in loadSplash.
     */
    private SplashAdListener callback;
}
