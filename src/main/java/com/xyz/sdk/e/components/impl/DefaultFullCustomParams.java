/*
 * Every getter has the same shape. It calls app(), and a null result returns the type's neutral
 * value before any call is made, so no getter throws when the config is missing. Because app()
 * runs on every call, two getters called one after the other can see different configs if the SDK
 * config is replaced between them. The two key getters at the top never consult the app at all.
 */
package com.xyz.sdk.e.components.impl;

import com.xyz.sdk.e.FJAdConfig;
import com.xyz.sdk.e.FJAdSdk;
import com.xyz.sdk.e.ICustomParams;
import com.xyz.sdk.e.IFullCustomParams;

/**
 * IFullCustomParams answered by the app's ICustomParams from FJAdConfig, read on every call;
 * without one, texts are null, flags false and numbers 0. The app gives no Tanx keys, so those are
 * null.
 */
public class DefaultFullCustomParams implements IFullCustomParams {

    /**
     * Returns null both when no config is set and when the config holds no custom params; every
     * caller treats the two cases the same way.
     */
    private static ICustomParams app() {
        FJAdConfig config = FJAdSdk.getConfig();
        return config == null ? null : config.getCustomParams();
    }

    @Override
    public String getTanXAppKey() {
        // Always null, whatever the app's config holds; a caller that needs this key gets no value
        // from here.
        return null;
    }

    @Override
    public String getTanXAppSecret() {
        return null;
    }

    @Override
    public String getPDDSecretKey() {
        ICustomParams app = app();
        return app == null ? null : app.getPDDSecretKey();
    }

    @Override
    public String getSMBAppKey() {
        ICustomParams app = app();
        return app == null ? null : app.getSMBAppKey();
    }

    @Override
    public String getMTGAppKey() {
        ICustomParams app = app();
        return app == null ? null : app.getMTGAppKey();
    }

    @Override
    public boolean canUseMacAddress() {
        ICustomParams app = app();
        // The && chain gives false when there is no app, so MAC use stays off unless the app turns
        // it on.
        return app != null && app.canUseMacAddress();
    }

    @Override
    public String userflag() {
        ICustomParams app = app();
        return app == null ? null : app.userflag();
    }

    @Override
    public String isTourist() {
        ICustomParams app = app();
        return app == null ? null : app.isTourist();
    }

    @Override
    public String userinfo() {
        ICustomParams app = app();
        return app == null ? null : app.userinfo();
    }

    @Override
    public String accId() {
        ICustomParams app = app();
        return app == null ? null : app.accId();
    }

    @Override
    public String muid() {
        ICustomParams app = app();
        return app == null ? null : app.muid();
    }

    @Override
    public boolean isUseCacheFirst(String adSlotId, String channelCode) {
        ICustomParams app = app();
        return app != null && app.isUseCacheFirst(adSlotId, channelCode);
    }

    @Override
    public long cacheTimeForSafeExposure(String invitationCode) {
        ICustomParams app = app();
        // Gives 0 with no app; what a zero cache time means is up to the callers.
        return app == null ? 0 : app.cacheTimeForSafeExposure(invitationCode);
    }

    @Override
    public float lng() {
        ICustomParams app = app();
        // With no app, both coordinates are 0, and a caller cannot tell that apart from a real
        // reading at longitude 0, latitude 0.
        return app == null ? 0 : app.lng();
    }

    @Override
    public float lat() {
        ICustomParams app = app();
        return app == null ? 0 : app.lat();
    }

    @Override
    public long lbsTime() {
        ICustomParams app = app();
        return app == null ? 0 : app.lbsTime();
    }

    @Override
    public boolean lowGps() {
        ICustomParams app = app();
        // False with no app, like the other flags here.
        return app != null && app.lowGps();
    }

    @Override
    public String appTypeId() {
        ICustomParams app = app();
        return app == null ? null : app.appTypeId();
    }

    @Override
    public String appQid() {
        ICustomParams app = app();
        return app == null ? null : app.appQid();
    }

    @Override
    public String cleanAppQid() {
        ICustomParams app = app();
        return app == null ? null : app.cleanAppQid();
    }

    @Override
    public String appSmallVer() {
        ICustomParams app = app();
        return app == null ? null : app.appSmallVer();
    }

    @Override
    public String appSmallVerInt() {
        ICustomParams app = app();
        // Returns a String despite the name; the app's value is passed through without parsing.
        return app == null ? null : app.appSmallVerInt();
    }

    @Override
    public String aaid() {
        ICustomParams app = app();
        return app == null ? null : app.aaid();
    }

    @Override
    public String oaid() {
        ICustomParams app = app();
        return app == null ? null : app.oaid();
    }

    @Override
    public boolean useClientLocation() {
        ICustomParams app = app();
        // Client location is off unless an app is present and turns it on.
        return app != null && app.useClientLocation();
    }

    @Override
    public String softName() {
        ICustomParams app = app();
        return app == null ? null : app.softName();
    }

    @Override
    public String softType() {
        ICustomParams app = app();
        return app == null ? null : app.softType();
    }
}
