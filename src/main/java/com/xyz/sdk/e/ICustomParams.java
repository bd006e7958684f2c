/*
 * Contract the host app implements for network keys, user identity, device ids, location and app
 * identity. Most values are returned as strings, with location as floats and times as longs.
 */
package com.xyz.sdk.e;

/**
 * The values the host app gives the SDK about itself and its user (FJAdConfig.setCustomParams).
 */
public interface ICustomParams {

    String getPDDSecretKey();

    String getSMBAppKey();

    String getMTGAppKey();

    boolean canUseMacAddress();

    String userflag();

    /**
     * "1" when signed in, "0" for a tourist.
     */
    String isTourist();

    String userinfo();

    String accId();

    String muid();

    /**
     * Asked with a slot id and a channel code, so the answer can differ per slot and channel.
     */
    boolean isUseCacheFirst(String adSlotId, String channelCode);

    /**
     * How long a cached material may still be shown, in ms.
     */
    long cacheTimeForSafeExposure(String invitationCode);

    float lng();

    float lat();

    long lbsTime();

    boolean lowGps();

    String appTypeId();

    String appQid();

    String cleanAppQid();

    String appSmallVer();

    String appSmallVerInt();

    String aaid();

    String oaid();

    boolean useClientLocation();

    String softName();

    String softType();
}
