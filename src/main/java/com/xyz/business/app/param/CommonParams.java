/*
 * Static facade that gives the rest of the app one place to read request parameters. Device, app,
 * location, network and version values come straight from XMParam, account values from
 * AccountManager, and a few flags from PrefsStore. Only getRiskControlAppCommonMap,
 * getShareInstallAc and getLoginFlag add logic of their own; the other getters return the
 * underlying value unchanged. No state is held here, so every call reads the current value.
 */
package com.xyz.business.app.param;

import android.text.TextUtils;

import com.xm.xmcommon.XMParam;
import com.xyz.business.AppContext;
import com.xyz.business.data.appinfo.AppInfoProvider;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.common.storage.prefs.PrefsStore;

import java.util.Map;

import org.json.JSONObject;

/**
 * 公共参数
 */
public class CommonParams {

    public CommonParams(){
        
    }
    
    public static String getIme() {
        return XMParam.getIme();
    }

    public static String getDeviceId() {
        return XMParam.getDeviceId();
    }

    public static String getAccountId() {
        // Looked up through AccountManager on every call rather than cached, so the result follows
        // whatever account AccountManager holds at that moment.
        return AccountManager.getInstance(AppContext.getContext()).getAccountId();
    }

    public static String getAccountName() {
        return AccountManager.getInstance(AppContext.getContext()).getAccountName();
    }

    public static String getAppTypeId() {
        return XMParam.getAppTypeId();
    }

    public static String getAppSubId() {
        return XMParam.getAppSubId();
    }

    public static String getAppQid() {
        return XMParam.getAppQid();
    }

    public static String getCleanAppQid() {
        return XMParam.getCleanAppQid();
    }

    public static String getAppVer() {
        return XMParam.getAppVer();
    }

    public static String getOs() {
        return XMParam.getOs();
    }

    public static String getOsVersion() {
        return XMParam.getOsVersion();
    }

    public static String getDevice() {
        return XMParam.getDevice();
    }

    public static String getProvince() {
        return XMParam.getProvince();
    }

    public static String getCity() {
        return XMParam.getCity();
    }

    public static String getDistrict() {
        return XMParam.getDistrict();
    }

    public static String getNetwork() {
        return XMParam.getNetwork();
    }

    public static String getBaseStation() {
        return XMParam.getBaseStation();
    }

    public static String getAppSmallVer() {
        return XMParam.getAppSmallVer();
    }

    public static String getAppSmallVerInt() {
        return XMParam.getAppSmallVerInt();
    }

    public static String getAAID() {
        return XMParam.getAAID();
    }

    public static String getOAID() {
        return XMParam.getOAID();
    }

    public static Map<String, String> getAppCommonParamMap() {
        return XMParam.getAppCommonParamMap();
    }

    public static Map<String, String> getSecondAppCommonParamMap() {
        return XMParam.getSecondAppCommonParamMap();
    }

    public static Map<String, String> getRiskControlAppCommonMap() {
        // Adds the installed-app list under "appinfolist" to the map XMParam returns, so that list
        // is rebuilt on every call. The put requires the returned map to be non-null and mutable.
        Map<String,String> obj = XMParam.getRiskControlAppCommonMap();
        obj.put("appinfolist",getAppInfoList());
        return obj;
    }

    public static String getSmDeviceId() {
        return XMParam.getSmDeviceId();
    }

    public static String getAppInfoList() {
        return AppInfoProvider.getAppInfoList();
    }

    public static String getInstallTimeForRiskControl() {
        return XMParam.getInstallTimeForRiskControl();
    }
    public static String getShareInstallFrom() {
        return XMParam.getShareInstallFrom();
    }
    public static String getShareInstallAc() {
        // Reads the stored share-install JSON. A missing or empty entry skips parsing and returns
        // "". For example, a stored {"ac":"x"} gives "x".
        String valueStr = PrefsStore.getString("key_shareinstall_values", "");
        if (!TextUtils.isEmpty(valueStr)){
            try {
                JSONObject jsonObject = new JSONObject(valueStr);
                // optString gives "" when the key "ac" is absent, the same value as the fallback
                // below.
                return jsonObject.optString("ac");
            } catch (Exception e) {
                // Malformed JSON is only logged here, and the method then falls through to return
                // "".
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getAppInfo() {
        return XMParam.getAppInfo();
    }

    public static String getLastGyroXYZ() {
        return XMParam.getLastGyroXYZ();
    }

    public static String getThisGyroXYZ() {
        return XMParam.getThisGyroXYZ();
    }

    public static String getAppVersion() {
        // Returns the same value as getAppVer.
        return getAppVer();
    }

    public static String getAccountToken() {
        return AccountManager.getInstance(AppContext.getContext()).getToken();
    }

    public static String getAccountSecret() {
        return AccountManager.getInstance(AppContext.getContext()).getSecret();
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance(AppContext.getContext()).isLoggedIn();
    }

    public static boolean isPrivacyAgreed() {
        // Stays false until the agreement flag has been stored, so a fresh install counts as not
        // agreed.
        return PrefsStore.getBoolean("key_agree_app_privacy_policy", false);
    }
    
    public static String getLoginFlag() {
        // Encodes login state as the string "1" or "0" so it can be sent as a parameter.
        return AccountManager.getInstance(AppContext.getContext()).isLoggedIn() ? "1" : "0"; // 登录标示
    }
}
