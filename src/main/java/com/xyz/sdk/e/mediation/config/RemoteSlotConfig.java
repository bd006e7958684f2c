/*
 * Builds one page type's configuration once from its JSON object, clamping values and filling
 * defaults into final fields that never change afterwards. shuffle copies the priced plans and
 * sorts them by price and then level. It then orders each run of equal plans at random, weighted
 * by plan weight. unpricedPlans returns plain copies, so the stored plans are never touched by
 * callers.
 */
package com.xyz.sdk.e.mediation.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The configuration of one page type as the server gives it in the polled slot configuration:
 * <pre>
 * {"configOn": true, "overtime": 3000, "coinRange": "10-50",
 *  "numOfReq": 1, "useTest": "0",
 *  "plans": [plan, ...],            priced plans
 *  "unpricedPlans": [plan, ...]}    plans whose price comes with the ad (bidding)
 * plan: {"platform", "adType", "style", "renderMode", "appId", "slotId", "level", "weight",
 *        "tag", "strategy", "group", "channel", "biddingPrice", "floorPrice"}
 * </pre>
 * Every call hands out new lists of new SlotPlan copies, since the rounds change both.
 */
public class RemoteSlotConfig implements ISlotConfig {

    private static final Random RANDOM = new Random();

    private final boolean configOn;
    private final long overtime;
    private final String coinRange;
    private final int numOfReq;
    private final String useTest;
    private final List<SlotPlan> plans;
    private final List<SlotPlan> unpricedPlans;

    private RemoteSlotConfig(JSONObject json) {
        configOn = json.optBoolean("configOn", true);
        // A negative overtime is clamped to 0, and a missing one reads as 0.
        overtime = Math.max(0, json.optLong("overtime", 0));
        coinRange = string(json, "coinRange");
        // At least 1: the waterfall makes groups of this size.
        numOfReq = Math.max(1, json.optInt("numOfReq", 1));
        String test = string(json, "useTest");
        // A useTest that is missing or JSON null reads as "0", the same as CustomSlotConfig.
        useTest = test != null ? test : "0";
        plans = parsePlans(json.optJSONArray("plans"));
        unpricedPlans = parsePlans(json.optJSONArray("unpricedPlans"));
    }

    /**
     * The configuration in the JSON object; null for a null object.
     */
    public static RemoteSlotConfig parse(JSONObject json) {
        // A null object, such as a "slots" entry that is not an object, gives null, and
        // ConfigHelper skips that page type.
        return json == null ? null : new RemoteSlotConfig(json);
    }

    @Override
    public boolean isConfigOn() {
        return configOn;
    }

    /**
     * Highest bidding price first, then lowest level; plans equal in both are ordered at random,
     * a plan's chance to come first following its weight.
     */
    @Override
    public List<SlotPlan> shuffle() {
        // Sorting works on copies, so neither the order nor any later groupStart reaches the
        // stored plans.
        List<SlotPlan> sorted = copy(plans);
        Collections.sort(sorted, new Comparator<SlotPlan>() {
            @Override
            public int compare(SlotPlan a, SlotPlan b) {
                // Prices 30, 20 and 20 with levels 5, 1 and 2 sort to (30,5), (20,1), (20,2):
                // price decides first, and level only breaks a tie in price.
                if (a.biddingPrice != b.biddingPrice) {
                    return a.biddingPrice > b.biddingPrice ? -1 : 1;
                }
                return Integer.compare(a.level, b.level);
            }
        });
        List<SlotPlan> result = new ArrayList<>(sorted.size());
        int start = 0;
        // Each pass takes one run of plans with the same price and level. The sorted list
        // [A(20,1), B(20,1), C(20,2)] gives the runs [A,B] and [C].
        while (start < sorted.size()) {
            int end = start + 1;
            while (end < sorted.size() && sorted.get(end).biddingPrice == sorted.get(start).biddingPrice
                    && sorted.get(end).level == sorted.get(start).level) {
                end++;
            }
            // The run is copied because weightedOrder removes from its argument, and removing from
            // a subList view would also change sorted.
            result.addAll(weightedOrder(new ArrayList<>(sorted.subList(start, end))));
            start = end;
        }
        return result;
    }

    @Override
    public List<SlotPlan> unpricedPlans() {
        return copy(unpricedPlans);
    }

    @Override
    public long overtime() {
        return overtime;
    }

    @Override
    public String getCoinRange() {
        return coinRange;
    }

    @Override
    public int getNumOfReq() {
        return numOfReq;
    }

    @Override
    public String getUseTest() {
        return useTest;
    }

    private static List<SlotPlan> weightedOrder(List<SlotPlan> group) {
        List<SlotPlan> ordered = new ArrayList<>(group.size());
        while (!group.isEmpty()) {
            long total = 0;
            for (SlotPlan plan : group) {
                // A weight of 0 or less counts as 1, so every plan can still come first and total
                // is never 0.
                total += Math.max(1, plan.weight);
            }
            // The ticket falls in [0, total). With weights 1 and 3, total is 4. Ticket 0 goes
            // below zero after subtracting 1 and picks the first plan; tickets 1 to 3 do not, so
            // the loop ends on the second plan. The odds are 1 in 4 and 3 in 4.
            long ticket = (long) (RANDOM.nextDouble() * total);
            int index = 0;
            // The loop stops at the last index, so any leftover ticket lands on the last plan
            // without subtracting its weight.
            for (; index < group.size() - 1; index++) {
                ticket -= Math.max(1, group.get(index).weight);
                if (ticket < 0) {
                    break;
                }
            }
            // The chosen plan is removed, so the next draw is taken only among the plans still
            // left.
            ordered.add(group.remove(index));
        }
        return ordered;
    }

    private static List<SlotPlan> parsePlans(JSONArray array) {
        List<SlotPlan> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Array items that are not objects are skipped. Missing number fields read as 0.
            if (item == null) {
                continue;
            }
            SlotPlan plan = new SlotPlan();
            plan.platform = string(item, "platform");
            plan.adType = string(item, "adType");
            plan.style = string(item, "style");
            plan.renderMode = string(item, "renderMode");
            plan.appId = string(item, "appId");
            plan.slotId = string(item, "slotId");
            plan.level = item.optInt("level", 0);
            plan.weight = item.optInt("weight", 0);
            plan.tag = string(item, "tag");
            plan.strategy = string(item, "strategy");
            plan.group = string(item, "group");
            plan.channel = string(item, "channel");
            plan.biddingPrice = item.optInt("biddingPrice", 0);
            plan.floorPrice = item.optInt("floorPrice", 0);
            list.add(plan);
        }
        return list;
    }

    private static List<SlotPlan> copy(List<SlotPlan> plans) {
        List<SlotPlan> list = new ArrayList<>(plans.size());
        for (SlotPlan plan : plans) {
            // groupStart is not copied, so every copy starts with it false.
            SlotPlan copy = new SlotPlan();
            copy.platform = plan.platform;
            copy.adType = plan.adType;
            copy.style = plan.style;
            copy.renderMode = plan.renderMode;
            copy.appId = plan.appId;
            copy.slotId = plan.slotId;
            copy.level = plan.level;
            copy.weight = plan.weight;
            copy.tag = plan.tag;
            copy.strategy = plan.strategy;
            copy.group = plan.group;
            copy.channel = plan.channel;
            copy.biddingPrice = plan.biddingPrice;
            copy.floorPrice = plan.floorPrice;
            list.add(copy);
        }
        return list;
    }

    /**
     * The string value, or null when the key is missing or JSON null.
     */
    private static String string(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        // optString turns a value that is not a string into its text form, so the number 10 reads
        // as "10".
        return json.optString(key);
    }
}
