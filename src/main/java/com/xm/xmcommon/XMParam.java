/*
 * Builds the device and app values sent with server calls, mostly by reading the package, the
 * Build constants, the channel info and the connectivity service afresh on each call. Only the
 * device id is stored: it is made on first use and kept in PrefsStore. The three getters ending in
 * Map each build a new HashMap for one kind of request, so a caller may add to it without touching
 * later maps. Every getter that takes the context needs AppContext.onCreate to have run first.
 */
package com.xm.xmcommon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xyz.business.AppContext;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.common.storage.prefs.PrefsStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device and app values that go with the app's server calls. Values this device cannot give
 * (IMEI, location, advertising ids, sensors, the other SDKs' ids) are empty.
 */
public class XMParam {
    private static final String APP_TYPE_ID = "waterplant";
    private static final String KEY_DEVICE_ID = "key_xm_device_id";

    /**
     * Returns the Application that AppContext.onCreate stored, which is null before onCreate runs.
     */
    private static Context context() {
        return AppContext.getContext();
    }

    /**
     * Reads this app's own package; a NameNotFoundException becomes null, which the version and
     * install-time getters turn into an empty string.
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getIme() {
        return "";
    }

    /**
     * An id made once for this install and kept.
     */
    public static synchronized String getDeviceId() {
        // Synchronized so that two first calls cannot each make and store a different id. A random
        // UUID without its four dashes leaves 32 hex characters, and the id changes only if the
        // stored value is cleared.
        String id = PrefsStore.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsStore.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppTypeId() {
        return APP_TYPE_ID;
    }

    public static String getAppSubId() {
        return "";
    }

    /**
     * The channel the package carries.
     */
    public static String getAppQid() {
        return ChannelInfo.getChannel(context());
    }

    public static String getCleanAppQid() {
        return getAppQid();
    }

    public static String getAppVer() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getProvince() {
        return "";
    }

    public static String getCity() {
        return "";
    }

    public static String getDistrict() {
        return "";
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager, no active network, or a network not yet connected all count as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as cellular or Ethernet, reports mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getBaseStation() {
        return "";
    }

    /**
     * The small version the package carries, or "".
     */
    public static String getAppSmallVer() {
        String smallVersion = ChannelInfo.getSmallVersion(context());
        return smallVersion == null ? "" : smallVersion;
    }

    /**
     * The digits of the small version, or "0".
     */
    public static String getAppSmallVerInt() {
        // Keeps only the digits: a small version of 2.3.1-b becomes 231, and one with no digits at
        // all gives 0.
        String digits = getAppSmallVer().replaceAll("\\D", "");
        return digits.isEmpty() ? "0" : digits;
    }

    public static String getAAID() {
        return "";
    }

    public static String getOAID() {
        return "";
    }

    public static String getSmDeviceId() {
        return "";
    }

    public static String getInstallTimeForRiskControl() {
        PackageInfo info = packageInfo();
        // firstInstallTime is milliseconds since the epoch, sent as a decimal string.
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    public static String getShareInstallFrom() {
        return "";
    }

    public static String getAppInfo() {
        return "";
    }

    public static String getLastGyroXYZ() {
        return "";
    }

    public static String getThisGyroXYZ() {
        return "";
    }

    /**
     * The values that go with every server call.
     */
    public static Map<String, String> getAppCommonParamMap() {
        Map<String, String> map = new HashMap<>();
        // getDeviceId may write PrefsStore the first time it runs, so the first map built can also
        // store the id.
        map.put("deviceid", getDeviceId());
        map.put("apptypeid", getAppTypeId());
        map.put("appqid", getAppQid());
        map.put("appver", getAppVer());
        map.put("os", getOs());
        map.put("osversion", getOsVersion());
        map.put("device", getDevice());
        // The connection is read when the map is built, so the map reflects the network at that
        // moment.
        map.put("network", getNetwork());
        return map;
    }

    /**
     * The further values that go with a login.
     */
    public static Map<String, String> getSecondAppCommonParamMap() {
        Map<String, String> map = new HashMap<>();
        // The device id is repeated here so this map carries it on its own.
        map.put("deviceid", getDeviceId());
        map.put("appsubid", getAppSubId());
        map.put("appsmallver", getAppSmallVer());
        map.put("oaid", getOAID());
        map.put("aaid", getAAID());
        return map;
    }

    /**
     * The values for the server's risk checks at login; callers add to it.
     */
    public static Map<String, String> getRiskControlAppCommonMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceid", getDeviceId());
        map.put("installtime", getInstallTimeForRiskControl());
        map.put("smdeviceid", getSmDeviceId());
        return map;
    }
}
