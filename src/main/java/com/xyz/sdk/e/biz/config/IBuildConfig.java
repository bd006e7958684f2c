/*
 * isTestServer takes a Context while isDebug does not; CoreInitializer sets both once through the
 * setters.
 */
package com.xyz.sdk.e.biz.config;

import android.content.Context;

/**
 * The debug and test-server switches of FJAdConfig (CM component: LinkBuildConfig).
 */
public interface IBuildConfig {

    boolean isDebug();

    boolean isTestServer(Context context);

    void setDebug(boolean debug);

    void setTestServer(boolean testServer);
}
