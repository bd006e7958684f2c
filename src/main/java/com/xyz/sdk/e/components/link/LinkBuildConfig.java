/*
 * Holds two mutable flags, debug and test server, with plain getters and setters; both start false
 * until a setter runs, and isTestServer ignores its Context.
 */
package com.xyz.sdk.e.components.link;

import android.content.Context;

import com.xyz.sdk.e.biz.config.IBuildConfig;

public class LinkBuildConfig implements IBuildConfig {

    private boolean debug;

    private boolean testServer;

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isTestServer(Context context) {
        return testServer;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void setTestServer(boolean testServer) {
        this.testServer = testServer;
    }
}
