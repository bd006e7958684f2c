/*
 * States the contract that CustomSlotConfig and RemoteSlotConfig both fulfil: whether the slot is
 * on, the priced order, the unpriced plans, the per-plan timeout and the waterfall group size.
 */
package com.xyz.sdk.e.mediation.config;

import java.util.List;

/**
 * The mediation configuration of one slot: its plans and how to run them.
 */
public interface ISlotConfig {

    /**
     * False marks the slot as off. ConfigHelper.get returns such a configuration when it finds
     * none.
     */
    boolean isConfigOn();

    /**
     * The priced plans in the order to request them.
     */
    List<SlotPlan> shuffle();

    /**
     * The unpriced plans, requested all at once.
     */
    List<SlotPlan> unpricedPlans();

    /**
     * Timeout of one plan request, in ms.
     */
    long overtime();

    String getCoinRange();

    /**
     * How many priced plans form one group of the waterfall.
     */
    int getNumOfReq();

    String getUseTest();
}
