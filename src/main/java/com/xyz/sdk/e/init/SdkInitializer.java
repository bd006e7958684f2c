/*
 * A one-method contract that is found by class name, so implementations must stay in step with the
 * SdkBootstrap table.
 */
package com.xyz.sdk.e.init;

import android.content.Context;

/**
 * Starts one ad network's SDK and registers its adapters with the mediation. SdkBootstrap creates
 * it by class name (no-argument constructor) and calls it with the platform's app id.
 */
public interface SdkInitializer {

    /**
     * appId is the first id seen for the platform in the slot plans, and it is null when that plan
     * carried none.
     */
    void initSdk(Context context, String appId);
}
