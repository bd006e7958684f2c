/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.ui.constant;

/**
 * Display settings of the SDK's pages.
 */
public class SettingConfig {
    private boolean night;

    /** Pages follow the night mode. */
    public SettingConfig setNightConfig() {
        night = true;
        return this;
    }
}
