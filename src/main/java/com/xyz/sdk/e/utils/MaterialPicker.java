/*
 * Static helpers shared by the splash waterfall and the network materials. The pool helpers keep a
 * TreeSet of loaded SplashMaterial and always lock on the set itself, so reads, adds and the final
 * clearing do not interleave across threads. The finish checks read
 * SplashLoader.LoadState.slotStates under a lock on that array to decide whether the waterfall may
 * stop. The remaining helpers turn the mediation's loss reason into what each network's bid API
 * takes, and fill RequestContext with a load's outcome before handing it to ReportHelper.
 */
package com.xyz.sdk.e.utils;

import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.cache.SplashLoader;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.source.splash.SplashWaterfall;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * The splash auction's pool of loaded materials (a TreeSet ordered best price first) and the
 * bidding notices of the networks. Loss reasons as the mediation passes them: 1 outbid by a higher
 * price, 2 arrived too late, 4 below the floor price.
 */
public final class MaterialPicker {
    public static final int LOSS_OUTBID = 1;
    public static final int LOSS_TIMEOUT = 2;
    public static final int LOSS_BELOW_FLOOR = 4;

    private MaterialPicker() {
    }

    /**
     * The best material of the pool, left in it; null when the pool is empty.
     */
    public static <T> T pick(TreeSet<T> materials) {
        synchronized (materials) {
            // first() throws on an empty set, so the emptiness check and the read share one lock
            // and a concurrent endAuction cannot empty the set between them.
            return materials.isEmpty() ? null : materials.first();
        }
    }

    /**
     * Takes the best material out of the pool; null when the pool is empty.
     */
    public static <T> T pollBest(TreeSet<T> materials) {
        synchronized (materials) {
            // pollFirst returns null on an empty set, so no separate check is needed.
            return materials.pollFirst();
        }
    }

    public static <T> void add(TreeSet<T> materials, T material) {
        // Null is dropped before the lock is taken, so the pool never holds null.
        if (material == null) {
            return;
        }
        synchronized (materials) {
            materials.add(material);
        }
    }

    /**
     * Ends the auction for the materials still in the pool: each gets a loss notice with the
     * reason, the winner's price and the winner's information ("NULL" when unknown), and the pool
     * is emptied.
     */
    public static void endAuction(TreeSet<SplashMaterial> materials, int reason, int winnerPrice, String winnerInfo) {
        List<SplashMaterial> losers;
        synchronized (materials) {
            // The losers are copied and the pool cleared under the lock, then notified outside it.
            // Slow network calls therefore do not hold the lock, and a material added afterwards
            // is not among the losers.
            losers = new ArrayList<>(materials);
            materials.clear();
        }
        for (SplashMaterial loser : losers) {
            try {
                loser.sendLossNotification(reason, winnerPrice, winnerInfo);
            } catch (RuntimeException ignored) {
                // One network's failing notice does not keep the others from theirs.
            }
        }
    }

    /**
     * Whether the unpriced round may end the load now: every priced slot ranked above the first
     * priced slot that loaded has failed (or there are no priced slots), so nothing better can
     * still come from the waterfall.
     */
    public static boolean shouldFinish(SplashLoader.LoadState state, TreeSet<SplashMaterial> materials) {
        int[] results = state.slotStates;
        // No slot states means there are no priced slots, so the round may end at once.
        if (results == null || results.length == 0) {
            return true;
        }
        synchronized (results) {
            // Trace: states [FAILED, FAILED, LOADED, REQUESTED] give firstLoaded 2, and slots 0
            // and 1 failed, so the result is true. [REQUESTED, LOADED] gives false. When no slot
            // loaded, firstLoaded is the array length, so every slot must have failed.
            int firstLoaded = firstLoaded(results);
            for (int i = 0; i < firstLoaded; i++) {
                if (results[i] != SplashWaterfall.STATE_FAILED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Whether a failed priced slot ends the waterfall: the pool holds a material from a priced slot
     * and no slot ranked above that one is still loading.
     */
    public static boolean shouldFinishOnFailure(int index, SplashLoader.LoadState state, TreeSet<SplashMaterial> materials) {
        int[] results = state.slotStates;
        // An empty pool leaves nothing to fall back on, so a failure alone does not end the
        // waterfall.
        if (results == null || isEmpty(materials)) {
            return false;
        }
        synchronized (results) {
            int firstLoaded = firstLoaded(results);
            // firstLoaded < length requires a loaded priced slot. Trace: [FAILED, LOADED,
            // REQUESTED] gives firstLoaded 1, and slot 0 is not still requested, so the result is
            // true. [REQUESTED, FAILED, LOADED] gives false.
            return firstLoaded < results.length && !loadingBefore(results, firstLoaded);
        }
    }

    /**
     * Whether the priced slot at index, which has just loaded, ends the waterfall: no slot ranked
     * above it is still loading.
     */
    public static boolean shouldFinishOnLoad(int index, SplashLoader.LoadState state, TreeSet<SplashMaterial> materials) {
        int[] results = state.slotStates;
        if (results == null) {
            // With no slot states there is nothing ranked above to wait for.
            return true;
        }
        synchronized (results) {
            // Math.min keeps an index past the end from reading beyond the array. For example,
            // index 2 with [FAILED, REQUESTED, LOADED] finds slot 1 still requested and returns
            // false.
            return !loadingBefore(results, Math.min(index, results.length));
        }
    }

    /**
     * The loss reason a network is told, as text ("1", "2" or "4"); null for another reason.
     */
    public static String lossReason(int reason) {
        // The cases fall through: the three known reasons map to their own number as text, for
        // example 4 gives "4", while 3 or 0 gives null.
        switch (reason) {
            case LOSS_OUTBID:
            case LOSS_TIMEOUT:
            case LOSS_BELOW_FLOOR:
                return String.valueOf(reason);
            default:
                return null;
        }
    }

    /**
     * The loss reason as text, "0" for an unknown one.
     */
    public static String getLossReason(int reason) {
        String text = lossReason(reason);
        return text == null ? "0" : text;
    }

    /**
     * The price that won (the winner's price when outbid, the floor when below it); null when the
     * loss was not about price.
     */
    public static Double lossPrice(int reason, int price) {
        // Only price-based losses with a positive price return a value: (1, 500) gives 500.0,
        // while (4, 0) and (2, 500) give null.
        if ((reason == LOSS_OUTBID || reason == LOSS_BELOW_FLOOR) && price > 0) {
            return (double) price;
        }
        return null;
    }

    /**
     * The winner's creative id when outbid and known; null otherwise.
     */
    public static String winnerIdea(int reason, String winnerIdeaId) {
        // The text "null" in any letter case counts as unknown, which covers the "NULL" that
        // endAuction passes. For example, (1, "abc") gives "abc" and (2, "abc") gives null.
        if (reason != LOSS_OUTBID || winnerIdeaId == null || winnerIdeaId.isEmpty()
                || "null".equalsIgnoreCase(winnerIdeaId)) {
            return null;
        }
        return winnerIdeaId;
    }

    /**
     * The price of a Mintegral bid response (BidResponsed.getPrice()), or "" when there is none.
     * Reached by reflection so that the SDK core does not need Mintegral's classes.
     */
    public static String getEcpmLevel(Object bidResponse) {
        if (bidResponse == null) {
            return "";
        }
        try {
            // getMethod finds only public methods. A missing method, an exception thrown by
            // getPrice or any other reflective failure falls to the catch and gives "". A price
            // such as the Double 1.5 becomes "1.5".
            Object price = bidResponse.getClass().getMethod("getPrice").invoke(bidResponse);
            return price == null ? "" : String.valueOf(price);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mintegral's loss code (com.mbridge.msdk.mbbid.out.BidLossCode) for the loss value the
     * mediation passes: BidLossCode.bidTimeOut() for a late arrival (2), else
     * BidLossCode.bidPriceNotHighest(). Reached by reflection so that the SDK core does not need
     * Mintegral's classes; null when they are absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBidLossCode(int value) {
        try {
            Class<?> type = Class.forName("com.mbridge.msdk.mbbid.out.BidLossCode");
            // Every value other than 2 selects bidPriceNotHighest, including 4 and unknown
            // reasons; the factory is invoked with a null target, which works only for static
            // methods.
            Method factory = type.getMethod(value == LOSS_TIMEOUT ? "bidTimeOut" : "bidPriceNotHighest");
            // The cast is unchecked here, so a caller expecting another type gets a
            // ClassCastException at its own assignment.
            return (T) factory.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports a network's splash load that succeeded (the slot's return report with the material).
     */
    public static void reportLoadSuccess(RequestContext requestContext, SplashMaterial material) {
        if (requestContext == null) {
            return;
        }
        // The fields are filled before reportList so the report carries the response time, status
        // and price.
        requestContext.responseTime = System.currentTimeMillis();
        requestContext.status = 1;
        requestContext.ecpmLevel = material != null ? material.getECPMLevel() : "";
        // A null material reports an empty list, a return count of 0 and an empty price; otherwise
        // one material and a count of 1.
        List<SplashMaterial> list = material == null
                ? Collections.<SplashMaterial>emptyList() : Collections.singletonList(material);
        requestContext.adReturnCount = list.size();
        ReportHelper.reportList(requestContext, list);
    }

    /**
     * Reports a network's splash load that failed, with its code and message.
     */
    public static void reportLoadError(RequestContext requestContext, int code, String message) {
        if (requestContext == null) {
            return;
        }
        requestContext.responseTime = System.currentTimeMillis();
        // Status 0 marks the failure, against 1 for success, and the list passed on is null rather
        // than empty.
        requestContext.status = 0;
        requestContext.errorCode = code;
        requestContext.errorMessage = message;
        ReportHelper.reportList(requestContext, null);
    }

    private static boolean isEmpty(TreeSet<SplashMaterial> materials) {
        synchronized (materials) {
            return materials.isEmpty();
        }
    }

    private static int firstLoaded(int[] results) {
        // Returns the index of the first STATE_LOADED slot, or results.length when none loaded,
        // which callers read as "no loaded slot".
        for (int i = 0; i < results.length; i++) {
            if (results[i] == SplashWaterfall.STATE_LOADED) {
                return i;
            }
        }
        return results.length;
    }

    /**
     * A slot still loading has been requested (marked STATE_REQUESTED when sent) and not answered.
     */
    private static boolean loadingBefore(int[] results, int end) {
        // end is exclusive, so only slots ranked strictly above it are checked.
        for (int i = 0; i < end; i++) {
            if (results[i] == SplashWaterfall.STATE_REQUESTED) {
                return true;
            }
        }
        return false;
    }
}
