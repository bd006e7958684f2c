package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.config.CustomSlotConfig;

/**
 * Supplies the built-in slot configuration of a page when no remote configuration exists.
 */
public interface IDefaultSlotConfigProvider {

    /**
     * @param pageType the page type ("open", "rewardvideonormal", ...)
     * @param slotType the slot type ("splash", "reward_video", ...)
     * @return the default plans, or null when the page has none
     */
    CustomSlotConfig provide(String pageType, String slotType);
}
