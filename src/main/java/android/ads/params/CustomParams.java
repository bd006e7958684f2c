/*
 * Supplies the ad SDK with app and account values, mostly by calling CommonParams on every request
 * so that current values are seen. Several key and user methods return null. Location values are
 * fixed, and ads may use a cached copy first for every slot.
 */
package android.ads.params;

import com.xyz.business.app.param.CommonParams;
import com.xyz.sdk.e.ICustomParams;

public class CustomParams implements ICustomParams {

    @Override
    public String getPDDSecretKey() {
        return "";
    }

    @Override
    public String getSMBAppKey() {
        return null;
    }

    @Override
    public String getMTGAppKey() {
        return null;
    }

    /**
     * MAC address use follows the same privacy consent that gates AdSdkManager.init.
     */
    @Override
    public boolean canUseMacAddress() {
        return CommonParams.isPrivacyAgreed();
    }

    @Override
    public String userflag() {
        return null;
    }

    @Override
    public String isTourist() {
        return CommonParams.getLoginFlag();
    }

    @Override
    public String userinfo() {
        return null;
    }

    @Override
    public String accId() {
        return CommonParams.getAccountId();
    }

    @Override
    public String muid() {
        return CommonParams.getAccountName();
    }

    /**
     * Cache-first holds for every slot and channel; both arguments are ignored.
     */
    @Override
    public boolean isUseCacheFirst(String adSlotId, String channelCode) {
        return true;
    }

    @Override
    public long cacheTimeForSafeExposure(String invitationCode) {
        return 10 * 1000; //缓存时间10s
    }

    /**
     * Longitude, latitude and location time are fixed at zero and lowGps is false, while
     * useClientLocation still returns true.
     */
    @Override
    public float lng() {
        return 0;
    }

    @Override
    public float lat() {
        return 0;
    }

    @Override
    public long lbsTime() {
        return 0;
    }

    @Override
    public boolean lowGps() {
        return false;
    }

    @Override
    public String appTypeId() {
        return CommonParams.getAppTypeId();
    }

    @Override
    public String appQid() {
        return CommonParams.getAppQid();
    }

    @Override
    public String cleanAppQid() {
        return CommonParams.getCleanAppQid();
    }

    @Override
    public String appSmallVer() {
        return CommonParams.getAppSmallVer();
    }

    @Override
    public String appSmallVerInt() {
        return CommonParams.getAppSmallVerInt();
    }

    @Override
    public String aaid() {
        return CommonParams.getAAID();
    }

    @Override
    public String oaid() {
        return CommonParams.getOAID();
    }

    @Override
    public boolean useClientLocation() {
        return true;
    }

    /**
     * softName and softType both report the app type id, the same value appTypeId returns.
     */
    @Override
    public String softName() {
        return CommonParams.getAppTypeId();
    }

    @Override
    public String softType() {
        return CommonParams.getAppTypeId();
    }

}
