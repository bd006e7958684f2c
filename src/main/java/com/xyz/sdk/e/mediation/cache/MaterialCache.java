/*
 * Keeps one TreeSet of Candidate wrappers per page type, ordered by Candidate.BEST_FIRST, so
 * iteration meets the highest price first and, among equal prices, the earliest arrival. put wraps
 * and inserts under the instance lock. take and count walk the set under the same lock and pull
 * expired entries out as they go, then notify expired reward videos only after the lock is
 * released. NativeLoad uses Candidate and the same ordering to rank live answers.
 */
package com.xyz.sdk.e.mediation.cache;

import com.xyz.sdk.e.mediation.source.BaseMaterial;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.IInnerMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Loaded native materials not handed out yet, per page type, best price first. A material leaves
 * when a load of its page type takes it, or when it has expired (BaseMaterial.isExpired); an
 * expired reward video is told it was abandoned.
 */
final class MaterialCache {
    /**
     * The reason an expired reward video is given in notifyAbandon.
     */
    static final int ABANDON_EXPIRED = 1;

    /**
     * A plain HashMap guarded by this object's monitor; every access is inside a synchronized
     * method or block.
     */
    private final Map<String, TreeSet<Candidate>> pages = new HashMap<>();

    synchronized void put(String pageType, IInnerMaterial material) {
        if (pageType == null || material == null) {
            return;
        }
        // A page type's set is created on its first put and never removed, even when it becomes
        // empty.
        TreeSet<Candidate> set = pages.get(pageType);
        if (set == null) {
            set = new TreeSet<>(Candidate.BEST_FIRST);
            pages.put(pageType, set);
        }
        // Order values are never repeated, so no two Candidates compare equal and the TreeSet
        // never drops an entry as a duplicate; the same material put twice is kept twice.
        set.add(new Candidate(material));
    }

    /**
     * Takes the best unexpired material of the type out of the page type's cache; null when there
     * is none.
     */
    <T> T take(String pageType, Class<T> type) {
        // Expired materials are collected inside the lock but abandoned outside it, so
        // notifyAbandon runs without holding the cache's lock.
        List<IInnerMaterial> expired = new ArrayList<>();
        IInnerMaterial found = null;
        synchronized (this) {
            TreeSet<Candidate> set = pageType == null ? null : pages.get(pageType);
            if (set != null) {
                Iterator<Candidate> iterator = set.iterator();
                // The loop goes on past the first match so that every expired entry is removed in
                // one pass. Example: for [A expired, B valid, C valid], A is removed and
                // abandoned, B is taken, and C stays.
                while (iterator.hasNext()) {
                    IInnerMaterial material = iterator.next().material;
                    if (isExpired(material)) {
                        iterator.remove();
                        expired.add(material);
                    } else if (found == null && type.isInstance(material)) {
                        iterator.remove();
                        found = material;
                    }
                }
            }
        }
        abandon(expired);
        // type.cast(null) returns null, so a missing or empty set yields null.
        return type.cast(found);
    }

    /**
     * The number of unexpired materials of the page type.
     */
    int count(String pageType) {
        // Walks the set the same way as take, so counting has the side effect of evicting and
        // abandoning expired materials.
        List<IInnerMaterial> expired = new ArrayList<>();
        int count = 0;
        synchronized (this) {
            TreeSet<Candidate> set = pageType == null ? null : pages.get(pageType);
            if (set != null) {
                Iterator<Candidate> iterator = set.iterator();
                while (iterator.hasNext()) {
                    IInnerMaterial material = iterator.next().material;
                    if (isExpired(material)) {
                        iterator.remove();
                        expired.add(material);
                    } else {
                        count++;
                    }
                }
            }
        }
        abandon(expired);
        return count;
    }

    private static boolean isExpired(IInnerMaterial material) {
        // Only BaseMaterial instances can expire; any other IInnerMaterial stays until a load
        // takes it.
        return material instanceof BaseMaterial && ((BaseMaterial) material).isExpired();
    }

    private static void abandon(List<IInnerMaterial> expired) {
        for (IInnerMaterial material : expired) {
            // Only reward videos are notified; other expired materials are simply dropped.
            if (material instanceof BaseRewardVideoMaterial) {
                ((BaseRewardVideoMaterial) material).notifyAbandon(ABANDON_EXPIRED);
            }
        }
    }

    /**
     * A material with the price it competes at (its request's bidding price) and its arrival
     * order, which breaks ties.
     */
    static final class Candidate {
        /**
         * A higher price sorts first, and equal prices fall back to the order counter. Example:
         * (50, order 3), (80, order 2) and (50, order 1) iterate as 80, then 50 with order 1, then
         * 50 with order 3.
         */
        static final Comparator<Candidate> BEST_FIRST = new Comparator<Candidate>() {
            @Override
            public int compare(Candidate a, Candidate b) {
                if (a.price != b.price) {
                    // Comparing with > instead of subtracting cannot overflow int for extreme
                    // prices.
                    return a.price > b.price ? -1 : 1;
                }
                return Long.compare(a.order, b.order);
            }
        };
        /**
         * Shared by every Candidate, whether in the cache or in NativeLoad, and guarded by the
         * Candidate class lock.
         */
        private static long nextOrder;

        final IInnerMaterial material;
        final int price;
        final long order;

        Candidate(IInnerMaterial material) {
            this.material = material;
            RequestContext requestContext = material.getRequestContext();
            // The price is read once here, so a later change to the request's biddingprice does
            // not reorder a Candidate that is already in a set; a missing request context competes
            // at 0.
            this.price = requestContext != null ? requestContext.biddingprice : 0;
            // A class-level lock, because nextOrder is static and Candidates may be built on
            // several threads at once.
            synchronized (Candidate.class) {
                this.order = nextOrder++;
            }
        }
    }
}
