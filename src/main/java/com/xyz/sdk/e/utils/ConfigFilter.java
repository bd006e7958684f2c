/*
 * Static checks on a SlotPlan. isValid rejects null plans and a blank platform or slot id.
 * isEnabled adds SdkBootstrap's check that the platform's SDK is present, so a plan for a network
 * missing from the build is passed over.
 */
package com.xyz.sdk.e.utils;

import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.mediation.config.SlotPlan;

/**
 * Which slot plans of a configuration are used.
 */
public final class ConfigFilter {

    private ConfigFilter() {
    }

    /**
     * A plan is valid when it names a platform and a slot id.
     */
    public static boolean isValid(SlotPlan plan) {
        return plan != null && notBlank(plan.platform) && notBlank(plan.slotId);
    }

    /**
     * A plan is enabled when it is valid and its network is in the build (SdkBootstrap knows no
     * initializer for it, or finds that initializer's class).
     */
    public static boolean isEnabled(SlotPlan plan) {
        return isValid(plan) && SdkBootstrap.isPlatformAvailable(plan.platform);
    }

    private static boolean notBlank(String value) {
        // Whitespace alone counts as blank: "  " trims to "" and fails.
        return value != null && value.trim().length() > 0;
    }
}
