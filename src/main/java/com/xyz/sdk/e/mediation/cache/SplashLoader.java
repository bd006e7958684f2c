/*
 * Loads a splash ad for one slot. loadSplash checks the slot config, reports the request, adds a
 * SplashView to the caller's container and starts a dedicated HandlerThread whose first message
 * runs dispatchRequests. dispatchRequests creates a fresh LoadState, posts timeoutTask and starts
 * an unpriced roll plus a simple or a bidding waterfall, all sharing the materials set, the
 * SplashView and the listener from createCallback. That listener forwards events to the caller's
 * ISplashCallback, presents loaded materials itself, settles the auction and quits the load thread
 * on terminal events. Fields assigned in loadSplash must be in place before startLoadThread,
 * because the load thread reads them.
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
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.api.SplashAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.config.ISlotConfig;
import com.xyz.sdk.e.mediation.config.SlotPlan;
import com.xyz.sdk.ad.mediation.report.DownloadReportListener;
import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterialHolder;
import com.xyz.sdk.e.mediation.source.splash.SplashBiddingWaterfall;
import com.xyz.sdk.e.mediation.source.splash.SplashUnpriceRoll;
import com.xyz.sdk.e.mediation.source.splash.SplashWaterfallSimple;
import com.xyz.sdk.e.mediation.view.SplashView;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.ILogUtils;
import com.xyz.sdk.e.utils.MaterialPicker;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashLoader implements Handler.Callback, ISplashManager {

    /**
     * The only message the load handler acts on; startLoadThread sends it once per load.
     */
    private static final int MSG_START_LOAD = 1;

    private IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
    private ILogUtils logUtils = CM.use(ILogUtils.class);
    private String slotId;
    private ISlotConfig slotConfig;
    private SceneInfo sceneInfo;
    private SplashAdListener callback;
    private List<SlotPlan> plans;
    private Handler loadHandler;
    private String requestId;
    private long overtime;

    public SplashLoader(String slotId) {
        this.slotId = slotId;
        // The config is fetched once per loader with the fixed "splash" type and registered with
        // SdkBootstrap before any load runs.
        slotConfig = ConfigHelper.get(slotId, "splash", null);
        SdkBootstrap.register(slotConfig);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This runs on the load thread's looper, so dispatchRequests and the rounds it starts
        // begin off the caller's thread. Returning false also lets Handler.handleMessage run,
        // which does nothing for a plain Handler.
        if (msg.what == MSG_START_LOAD) {
            dispatchRequests(sceneInfo, plans);
        }
        return false;
    }

    @Override
    public void loadSplash(Activity activity, ViewGroup container, SceneInfo sceneInfo, ISplashCallback callback) {
        // Each call gets a new request id. It is made before the config check, so even a disabled
        // or empty slot is reported under its own id, and reportFlag uses it later.
        requestId = ReportValidator.newRequestId();
        reportRequest(sceneInfo, requestId);

        // A disabled config ends the load here. No view is added, no thread is started, and the
        // caller gets onError through postError.
        if (!slotConfig.isConfigOn()) {
            ReportHelper.reportWithUrl("3", requestId);
            postError(callback);
            return;
        }

        ReportHelper.reportWithUrl("4", requestId);

        // shuffle supplies the priced plans and unpricedPlans the unpriced ones. The load goes on
        // when either list has entries.
        plans = slotConfig.shuffle();
        List<SlotPlan> unpricePlans = slotConfig.unpricedPlans();

        if (plans.isEmpty() && unpricePlans.isEmpty()) {
            ReportHelper.reportWithUrl("2", requestId);
            postError(callback);
            return;
        }

        // handleMessage, dispatchRequests and timeoutTask read these fields on the load thread, so
        // they are assigned before startLoadThread.
        this.activity = activity;
        this.sceneInfo = sceneInfo;
        this.callback = createCallback(callback);

        // The view is sized by the priced plan count only and fills the caller's container. The
        // rounds and the listener later receive it as their container.
        splashView = new SplashView(activity, plans.size());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashView, lp);

        // overtime is the per-plan wait that computeTimeout uses, and it is passed to every round.
        this.overtime = slotConfig.overtime();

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
     * Delivers onError through handlerUtils instead of within loadSplash, then reports the request
     * as failed with reportFlag(false). A null callback means nothing is posted or reported.
     */
    private void postError(final ISplashCallback callback) {
        if (callback != null) {
            handlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                    ReportHelper.reportFlag(false, requestId);
                }
            });
        }
    }

    private void startLoadThread() {
        // A new thread is made for each load. Priority -20 is the lowest nice value, which is the
        // highest thread priority. The thread ends only through quitLoadThread, so an earlier
        // load's thread is quit before its handler is replaced.
        quitLoadThread();
        HandlerThread thread = new HandlerThread("splash-load-ad", -20);
        thread.start();
        loadHandler = new Handler(thread.getLooper(), this);
        loadHandler.sendEmptyMessage(MSG_START_LOAD);
    }

    private void dispatchRequests(final SceneInfo sceneInfo, final List<SlotPlan> plans) {
        // The caller hears the coin range before any request is made.
        callback.onCoinRange(slotConfig.getCoinRange());
        // Each load gets its own LoadState. Storing it in loadState lets timeoutTask and onPresent
        // act on the current load.
        final LoadState state = new LoadState();
        loadState = state;

        List<SlotPlan> unpricePlans = slotConfig.unpricedPlans();
        final long timeout = computeTimeout(plans, unpricePlans);
        // The global timeout is posted before any round starts, so it is pending from the start of
        // the load.
        handlerUtils.postDelayed(timeoutTask, timeout);
        final int numOfReq = slotConfig.getNumOfReq();
        final String useTest = slotConfig.getUseTest();
        // There is one state slot for each priced plan.
        final int[] slotStates = new int[plans.size()];
        state.numOfReq = numOfReq;
        state.slotStates = slotStates;

        // The unpriced roll is told whether it is the only source, which is the case when there
        // are no priced plans, and it receives timeoutTask.
        if (!unpricePlans.isEmpty()) {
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
            // Priced plans go to SplashWaterfallSimple unless the scene asks to wait, in which
            // case SplashBiddingWaterfall runs. Both get numOfReq and the shared state.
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
        // Every round uses this listener. The callback field holds it, so calls to callback inside
        // it come back here.
        return new SplashAdListener() {

            // Set in onPresent and reported by onAdClick.
            private SplashMaterialHolder material;

            @Override
            public void onMaterialLoaded(final SplashMaterial material, final ViewGroup container) {
                onDismissPrepare();

                // The choice is made in a posted runnable. A material that adds its own view gets
                // addView with the activity; any other material is presented here through
                // onPresent.
                handlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (material != null) {
                            if (material.showIsAddView()) {
                                material.addView(activity, container);
                            } else {
                                onPresent(container, material);
                            }
                        } else {
                            // callback is the loader's field holding this listener, so this
                            // reaches onError below, which tells the caller and quits the load
                            // thread. The auction is then closed as outbid at a zero price.
                            callback.onError();
                            MaterialPicker.endAuction(materials, MaterialPicker.LOSS_OUTBID, 0, "NULL");
                        }
                    }
                });
            }

            @Override
            public void onAdClick() {
                ReportHelper.reportClick(material);

                if (splashCallback != null) {
                    splashCallback.onAdClick();
                }
                // Click, dismiss, skip, error and timeout end the load, so each of them quits the
                // load thread. Present, reward and coin range leave it running.
                quitLoadThread();
            }

            @Override
            public void onAdDismiss() {
                if (splashCallback != null) {
                    splashCallback.onAdDismiss();
                }
                quitLoadThread();
            }

            @Override
            public void onAdPresent(ISplashMaterial material) {
                if (splashCallback != null) {
                    splashCallback.onAdPresent(material);
                    // The success flag is reported only when a caller callback exists. onError
                    // follows the same rule for the failure flag.
                    ReportHelper.reportFlag(true, requestId);
                }
            }

            @Override
            public void onAdSkip() {
                if (splashCallback != null) {
                    splashCallback.onAdSkip();
                }
                quitLoadThread();
            }

            @Override
            public void onCoinRange(String range) {
                if (splashCallback != null) {
                    splashCallback.onCoinRange(range);
                }
            }

            @Override
            public void onDismissPrepare() {
            }

            @Override
            public void onError() {
                if (splashCallback != null) {
                    splashCallback.onError();
                    ReportHelper.reportFlag(false, requestId);
                }
                quitLoadThread();
            }

            @Override
            public void onReward() {
                if (splashCallback != null) {
                    splashCallback.onReward();
                }
            }

            @Override
            public void onTimeout() {
                if (splashCallback != null) {
                    splashCallback.onTimeout();
                }
                quitLoadThread();
            }

            @Override
            public boolean onPresent(ViewGroup container, SplashMaterial material) {
                // Locks on this listener so concurrent presentations do not interleave their
                // updates to material and to the request context.
                synchronized (this) {
                    splashView.setContainer(container);
                    this.material = material;
                    RequestContext requestContext = material.getRequestContext();
                    requestContext.playableType = material.getAdPlayableType();
                    requestContext.presentTime = System.currentTimeMillis();
                    // Unlike SplashCallbackBridge, this path stamps the load's request id on the
                    // material's context.
                    requestContext.loadRequestId = requestId;
                    this.material.setRequestContext(requestContext);

                    ReportHelper.reportDetail(this.material);

                    if (material.isDownload()) {
                        DownloadReportListener downloadReportListener = new DownloadReportListener(material);
                        material.setReportDownloadListener(downloadReportListener);
                        material.registerDownloadListener(downloadReportListener);

                    }

                    // The win notice carries the winner's biddingprice and the price of whatever
                    // MaterialPicker.pick returns from materials, or 0 when it returns nothing or
                    // has no context. For example, a winner at 500 and a picked 300 give (500,
                    // 300).
                    SplashMaterialHolder runner = MaterialPicker.pick(materials);
                    int price = (runner != null && runner.getRequestContext() != null) ? runner.getRequestContext().biddingprice : 0;
                    material.sendWinNotification(requestContext.biddingprice, price);
                    // The rest of the auction is ended as outbid, with the winner's price and its
                    // context's extra.
                    MaterialPicker.endAuction(materials, MaterialPicker.LOSS_OUTBID, material.getBiddingprice(), material.getRequestContext().extra);
                    onAdPresent(material);
                    // Releases one permit of this load's presentLock once the caller has been
                    // told.
                    loadState.presentLock.release();
                    return true;
                }
            }
        };
    }

    /**
     * Quits the current load thread's looper. Any exception is ignored, such as the one from a
     * null loadHandler before the first load.
     */
    private void quitLoadThread() {
        try {
            loadHandler.getLooper().quit();
        } catch (Exception e) {
        }
    }

    // Scene timeout if set, else per-plan overtime times plan count; never more than 6000 ms.
    private long computeTimeout(List<SlotPlan> plans, List<SlotPlan> unpricePlans) {
        final long sceneTimeout = sceneInfo.getTimeOut();
        // For example, with no scene timeout, an overtime of 1500 and 3 priced plans give 4500,
        // while an overtime of 2500 gives 7500, which is capped to 6000. A scene timeout of 8000,
        // or no priced plans, falls through to 6000.
        if (sceneTimeout <= 0) {
            if (!plans.isEmpty() && overtime > 0) {
                return Math.min(6000, overtime * plans.size());
            }

        } else if (sceneTimeout <= 6000) {
            return sceneTimeout;
        }

        return 6000;
    }

    /**
     * Joins prices in tree order, highest first, each followed by a comma. Prices 500 and 300 give
     * "500,300,", and an empty set gives an empty string.
     */
    public static String joinBiddingPrices(TreeSet<SplashMaterial> tree) {
        Iterator<SplashMaterial> iterator = tree.iterator();
        String result = "";
        while (iterator.hasNext()) {
            result += iterator.next().getRequestContext().biddingprice + ",";
        }
        return result;
    }

    /**
     * Per-load state shared between the loader, the rounds and the listener. numOfReq and
     * slotStates are filled in by dispatchRequests.
     */
    public static class LoadState {

        public int numOfReq;

        public int expectedCount;

        /**
         * Holds one entry per priced plan.
         */
        public int[] slotStates;

        public boolean finished = false;

        public AtomicInteger inFlightCount = new AtomicInteger(0);

        /**
         * Starts with one permit; onPresent releases one after each presentation.
         */
        public Semaphore presentLock = new Semaphore(1);

        public List<MediationAdapter> pendingAdapters = new ArrayList<>(3);

        /**
         * Whoever sets this first wins; timeoutTask reports only if it turns the flag from false
         * to true.
         */
        public final AtomicBoolean resultReported = new AtomicBoolean(false);

        public AtomicInteger settledCount = new AtomicInteger(0);

        public AtomicInteger unpricedSettledCount = new AtomicInteger(0);

        /**
         * Starts as true.
         */
        public final AtomicBoolean unpricedDone = new AtomicBoolean(true);
    }

    // Highest bidding price first; equal prices never compare as equal, so none is dropped.
    private final TreeSet<SplashMaterial> materials = new TreeSet<>(
            new Comparator<SplashMaterial>() {
                private int compareBidding(SplashMaterial material, SplashMaterial other) {
                    int i = material.getRequestContext() != null ? material.getRequestContext().biddingprice : 0;
                    int j = other.getRequestContext() != null ? other.getRequestContext().biddingprice : 0;
                    // Returning 1 on a tie keeps both materials, and a newly added material with
                    // the same price goes after those already present.
                    if (j == i) {
                        return 1;
                    }
                    // For example, comparing 300 with 500 gives 200, so the 500 material sorts
                    // first. A missing context counts as price 0.
                    return j - i;
                }

                @Override
                public int compare(SplashMaterial material, SplashMaterial other) {
                    return compareBidding(material, other);
                }
            }
    );

    /**
     * Set per load in loadSplash and passed to the rounds and to addView.
     */
    private Activity activity;

    private LoadState loadState;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Reports only if nothing has set resultReported yet; otherwise the timeout does
            // nothing.
            if (loadState.resultReported.compareAndSet(false, true)) {
                // The view is first detached from any container, then offered as the container for
                // the picked material. With no material the caller gets onTimeout.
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

    /**
     * Created per load in loadSplash and shared by the rounds and the listener.
     */
    private SplashView splashView;
}
