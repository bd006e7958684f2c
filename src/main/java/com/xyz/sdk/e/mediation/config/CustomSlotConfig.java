/*
 * Holds a slot configuration that the app fills in code through add, keeping priced plans in the
 * order they were added. It is on exactly when at least one plan was added. Every other answer is
 * fixed: no unpriced plans, overtime 0, groups of one plan, and useTest "0".
 */
package com.xyz.sdk.e.mediation.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot configuration built in code (the app's defaults): priced plans only, requested in the
 * order they were added.
 */
public class CustomSlotConfig implements ISlotConfig {

    /**
     * The app fills this list through add. Nothing here removes from it.
     */
    private final List<SlotPlan> plans = new ArrayList<>();

    /**
     * Adds a plan with the given level and weight.
     */
    public void add(String platform, String adType, String style, String appId, String slotId,
                                int level, int weight) {
        SlotPlan plan = new SlotPlan();
        plan.platform = platform;
        plan.adType = adType;
        plan.style = style;
        plan.appId = appId;
        plan.slotId = slotId;
        plan.level = level;
        plan.weight = weight;
        plans.add(plan);
    }

    @Override
    public boolean isConfigOn() {
        return !plans.isEmpty();
    }

    @Override
    public List<SlotPlan> shuffle() {
        // The list is new, but the SlotPlan objects are the stored ones, so a change made to a
        // returned plan, such as groupStart, carries over into later calls.
        return new ArrayList<>(plans);
    }

    @Override
    public List<SlotPlan> unpricedPlans() {
        // Always a new empty list, so code that uses unpriced plans finds none here.
        return new ArrayList<>();
    }

    @Override
    public long overtime() {
        return 0;
    }

    @Override
    public String getCoinRange() {
        return null;
    }

    @Override
    public int getNumOfReq() {
        return 1;
    }

    @Override
    public String getUseTest() {
        return "0";
    }
}
