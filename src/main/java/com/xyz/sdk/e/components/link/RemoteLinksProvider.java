/*
 * Resolves the endpoint address for each SDK link in three layers: an in-memory slot, then a
 * preference entry written by the last remote config response, then the built-in
 * DefaultLinksProvider. init must run first, because it assigns the fallback provider and starts a
 * single request per process. That request downloads a JSON map of overrides and writes each key
 * it finds into both its slot and preferences. Every getter reads through getCachedUrl, which
 * touches preferences at most once per slot, checks the result with isHttpUrl and falls back when
 * the check fails. The new-location link uses resolveNewLocationInfoUrl instead, which has its own
 * test and production defaults.
 */
package com.xyz.sdk.e.components.link;

import android.content.Context;

import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.biz.config.IBuildConfig;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.DefaultRetryPolicy;
import com.xyz.sdk.e.network.core.Request;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.request.StringRequest;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.Map;

import org.json.JSONObject;

public class RemoteLinksProvider implements ILinksProvider {
    /**
     * fetchRemoteConfig stores each override under one of these preference keys and getCachedUrl
     * reads it back. A key's name does not always match its getter: pollingUrl reads
     * KEY_CLOUD_CTRL_URL and installTimeUrl reads KEY_SDK_SERVER_TIME_URL.
     */
    public static final String KEY_LOCATION_INFO_URL = "SP_LINK_LOCATION_INFO_URL";
    public static final String KEY_NEW_LOCATION_INFO_URL = "SP_LINK_NEW_LOCATION_INFO_URL";
    public static final String KEY_EXT_INFO_URL = "SP_LINK_EXT_INFO_URL";
    public static final String KEY_CLOUD_CTRL_URL = "SP_LINK_CLOUD_CTRL_URL";
    public static final String KEY_DSP_REQUEST_URL = "SP_LINK_DSP_REQUEST_URL";
    public static final String KEY_UNION_REQUEST_URL = "SP_LINK_UNION_REQUEST_URL";
    public static final String KEY_SDK_COMMON_REPORT_URL = "SP_LINK_SDK_COMMON_REPORT_URL";
    public static final String KEY_HBASE_LINK_URL = "SP_LINK_HBASE_LINK_URL";
    public static final String KEY_VTA_INFO_URL = "SP_LINK_VTA_INFO_URL";
    public static final String KEY_HISTORY_LOCATION_INFO_URL = "SP_LINK_HISTORY_LOCATION_INFO_URL";
    public static final String KEY_APP_LIST_URL = "SP_LINK_APP_LIST_URL";
    public static final String KEY_EXTERNAL_LOG_URL = "SP_LINK_EXTERNAL_LOG_URL";
    public static final String KEY_EXTERNAL_CTRL_URL = "SP_LINK_EXTERNAL_CTRL_URL";
    public static final String KEY_SDK_SERVER_TIME_URL = "SP_LINK_SDK_SERVER_TIME_URL";
    public static final String KEY_SDK_POLLING_CONFIG_REPORT_URL = "SP_LINK_SDK_POLLING_CONFIG_REPORT_URL";
    public static final String KEY_SDK_ACTIVE_URL = "SP_LINK_SDK_ACTIVE_URL";

    public static final String KEY_SDK_ACTIVITY_URL = "SP_LINK_SDK_ACTIVITY_URL";

    private IStringUtils stringUtils;


    private ISPUtils spUtils;

    private IBuildConfig buildConfig;

    private IPresetParams presetParams;

    private IFullCustomParams fullCustomParams;

    /**
     * Collaborators are looked up from CM at construction, so they must already be registered
     * there when this object is created; the fallback provider is set in init, not here.
     */
    public RemoteLinksProvider() {
        stringUtils = CM.use(IStringUtils.class);
        spUtils = CM.use(ISPUtils.class);
        buildConfig = CM.use(IBuildConfig.class);
        presetParams = CM.use(IPresetParams.class);
        fullCustomParams = CM.use(IFullCustomParams.class);
    }

    /**
     * There is one two-slot cache per link, in the layout getCachedUrl expects: slot 0 becomes "1"
     * once preferences have been read, and slot 1 holds the address. The response callback writes
     * slot 1 directly, so a fresh value appears on the next getter call without rereading
     * preferences.
     */
    private String[] vtaInfo = new String[2];
    private String[] locationInfo = new String[2];
    private String[] newLocationInfo = new String[2];
    private String[] extInfo = new String[2];
    private String[] historyLocationInfo = new String[2];
    private String[] polling = new String[2];
    private String[] hzRequest = new String[2];
    private String[] sdkCommonReport = new String[2];
    private String[] hbaseLink = new String[2];
    private String[] appList = new String[2];
    private String[] externalLog = new String[2];
    private String[] externalCtrl = new String[2];
    private String[] installTime = new String[2];
    private String[] sdkPollingConfigReport = new String[2];
    private String[] sdkActiveReport = new String[2];
    private String[] sdkActivityReport = new String[2];

    /**
     * This field is assigned only in init, and any getter whose cached value fails isHttpUrl
     * dereferences it, so getters must not be called before init.
     */
    private ILinksProvider fallbackProvider;

    @Override
    public String vtaInfoUrl(Context context) {
        String url = getCachedUrl(context, vtaInfo, KEY_VTA_INFO_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.vtaInfoUrl(context);
        }
        return url;
    }

    @Override
    public String locationInfoUrl(Context context) {
        String url = getCachedUrl(context, locationInfo, KEY_LOCATION_INFO_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.locationInfoUrl(context);
        }
        return url;
    }

    @Override
    public String newLocationInfoUrl(Context context) {
        // resolveNewLocationInfoUrl already substitutes its own default address, so the fallback
        // provider here is consulted only if isHttpUrl also rejects that substitute.
        String url = resolveNewLocationInfoUrl(context);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.newLocationInfoUrl(context);
        }
        return url;
    }

    @Override
    public String extInfoUrl(Context context) {
        String url = getCachedUrl(context, extInfo, KEY_EXT_INFO_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.extInfoUrl(context);
        }
        return url;
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        String url = getCachedUrl(context, historyLocationInfo, KEY_HISTORY_LOCATION_INFO_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.historyLocationInfoUrl(context);
        }
        return url;
    }

    @Override
    public String pollingUrl(Context context) {
        // The polling link is cached under the cloud-control key and filled from the "newadvctrl"
        // response field.
        String url = getCachedUrl(context, polling, KEY_CLOUD_CTRL_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.pollingUrl(context);
        }
        return url;
    }

    @Override
    public String hzRequestUrl(Context context) {
        String url = getCachedUrl(context, hzRequest, KEY_DSP_REQUEST_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.hzRequestUrl(context);
        }
        return url;
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        String url = getCachedUrl(context, sdkCommonReport, KEY_SDK_COMMON_REPORT_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.sdkCommonReportUrl(context);
        }
        return url;
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        String url = getCachedUrl(context, hbaseLink, KEY_HBASE_LINK_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.hbaseLinkUrl(context);
        }
        return url;
    }

    @Override
    public String appListUrl(Context context) {
        String url = getCachedUrl(context, appList, KEY_APP_LIST_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.appListUrl(context);
        }
        return url;
    }

    @Override
    public String externalLogUrl(Context context) {
        String url = getCachedUrl(context, externalLog, KEY_EXTERNAL_LOG_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.externalLogUrl(context);
        }
        return url;
    }

    @Override
    public String externalCtrlUrl(Context context) {
        String url = getCachedUrl(context, externalCtrl, KEY_EXTERNAL_CTRL_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.externalCtrlUrl(context);
        }
        return url;
    }

    @Override
    public String installTimeUrl(Context context) {
        String url = getCachedUrl(context, installTime, KEY_SDK_SERVER_TIME_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.installTimeUrl(context);
        }
        return url;
    }

    @Override
    public String sdkPollingConfigReportUrl(Context context) {
        String url = getCachedUrl(context, sdkPollingConfigReport, KEY_SDK_POLLING_CONFIG_REPORT_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.sdkPollingConfigReportUrl(context);
        }
        return url;
    }

    @Override
    public String sdkActiveReportUrl(Context context) {
        String url = getCachedUrl(context, sdkActiveReport, KEY_SDK_ACTIVE_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.sdkActiveReportUrl(context);
        }
        return url;
    }

    @Override
    public String sdkActivityReportUrl(Context context) {
        String url = getCachedUrl(context, sdkActivityReport, KEY_SDK_ACTIVITY_URL);
        if (!stringUtils.isHttpUrl(url)) {
            url = fallbackProvider.sdkActivityReportUrl(context);
        }
        return url;
    }

    // Slot 0 marks that preferences were already read, slot 1 holds the URL.
    private String getCachedUrl(Context context, String[] cache, String key) {
        // A non-empty slot 1 is returned without looking at slot 0, so values set by the response
        // callback take effect immediately.
        if (!stringUtils.isEmpty(cache[1])) {
            return cache[1];
        }
        // Preferences were already read for this slot and gave nothing non-empty, so the same
        // empty or null value is returned without reading storage again.
        if ("1".equals(cache[0])) {
            return cache[1];
        }
        // Slot 0 is marked before the read, and getString gets null as its default, so a missing
        // key leaves slot 1 null. Example: a first call with no stored entry leaves the cache as
        // ["1", null], and later calls return null from the check above without reading
        // preferences.
        cache[0] = "1";
        cache[1] = spUtils.getString(context, key, null);
        return cache[1];
    }

    /**
     * The flag is static, so the config is requested at most once per process even if several
     * instances call init. It is set before the request is sent, so a failed or ignored response
     * is never retried.
     */
    private static boolean requested = false;

    private static String urlTemplate;

    // Requests the link overrides once per process and stores them in preferences.
    private void fetchRemoteConfig(Context context) {
        if (requested) {
            return;
        }
        requested = true;
        if (buildConfig.isTestServer(context)) {
            urlTemplate = "https://sdk-link.adlinks.example/adlink-test/%s/url.json";
        } else {
            urlTemplate = "https://sdk-link.adlinks.example/adlink/%s/url.json";
        }
        // The app type id fills the template's single %s placeholder. If the formatted result
        // fails isHttpUrl, no request is made and the getters keep using stored or default values.
        String url = String.format(urlTemplate, fullCustomParams.appTypeId());
        if (!stringUtils.isHttpUrl(url)) {
            return;
        }
        // The response body is parsed as a JSON object. Each field present in it overwrites both
        // the in-memory slot and the preference entry; absent fields leave both untouched. Values
        // are stored without an isHttpUrl check; the getters apply that check when they read.
        Request<String> request = new StringRequest(0, url, new Response.Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body);
                    // Response field names differ from the preference keys: "front" feeds the ext
                    // info link, "source" the vta link and "hispos" the history location link.
                    if (jsonObject.has("pos")) {
                        locationInfo[1] = jsonObject.optString("pos");
                        spUtils.putString(context, KEY_LOCATION_INFO_URL, locationInfo[1]);
                    }
                    if (jsonObject.has("newpos")) {
                        newLocationInfo[1] = jsonObject.optString("newpos");
                        spUtils.putString(context, KEY_NEW_LOCATION_INFO_URL, newLocationInfo[1]);
                    }
                    if (jsonObject.has("front")) {
                        extInfo[1] = jsonObject.optString("front");
                        spUtils.putString(context, KEY_EXT_INFO_URL, extInfo[1]);
                    }
                    if (jsonObject.has("source")) {
                        vtaInfo[1] = jsonObject.optString("source");
                        spUtils.putString(context, KEY_VTA_INFO_URL, vtaInfo[1]);
                    }
                    if (jsonObject.has("newadvctrl")) {
                        polling[1] = jsonObject.optString("newadvctrl");
                        spUtils.putString(context, KEY_CLOUD_CTRL_URL, polling[1]);
                    }
                    if (jsonObject.has("dsp")) {
                        hzRequest[1] = jsonObject.optString("dsp");
                        spUtils.putString(context, KEY_DSP_REQUEST_URL, hzRequest[1]);
                    }
                    if (jsonObject.has("sdkrpt")) {
                        sdkCommonReport[1] = jsonObject.optString("sdkrpt");
                        spUtils.putString(context, KEY_SDK_COMMON_REPORT_URL, sdkCommonReport[1]);
                    }
                    if (jsonObject.has("dsptags")) {
                        hbaseLink[1] = jsonObject.optString("dsptags");
                        spUtils.putString(context, KEY_HBASE_LINK_URL, hbaseLink[1]);
                    }
                    if (jsonObject.has("hispos")) {
                        historyLocationInfo[1] = jsonObject.optString("hispos");
                        spUtils.putString(context, KEY_HISTORY_LOCATION_INFO_URL, historyLocationInfo[1]);
                    }
                    if (jsonObject.has("applist")) {
                        appList[1] = jsonObject.optString("applist");
                        spUtils.putString(context, KEY_APP_LIST_URL, appList[1]);
                    }
                    if (jsonObject.has("advextlog")) {
                        externalLog[1] = jsonObject.optString("advextlog");
                        spUtils.putString(context, KEY_EXTERNAL_LOG_URL, externalLog[1]);
                    }
                    if (jsonObject.has("advext")) {
                        externalCtrl[1] = jsonObject.optString("advext");
                        spUtils.putString(context, KEY_EXTERNAL_CTRL_URL, externalCtrl[1]);
                    }
                    if (jsonObject.has("installtime")) {
                        installTime[1] = jsonObject.optString("installtime");
                        spUtils.putString(context, KEY_SDK_SERVER_TIME_URL, installTime[1]);
                    }
                    // "newadvctrlget" feeds the polling-config report link, "jclog" the active
                    // report and "sdkadlog" the activity report.
                    if (jsonObject.has("newadvctrlget")) {
                        sdkPollingConfigReport[1] = jsonObject.optString("newadvctrlget");
                        spUtils.putString(context, KEY_SDK_POLLING_CONFIG_REPORT_URL, sdkPollingConfigReport[1]);
                    }
                    if (jsonObject.has("jclog")) {
                        sdkActiveReport[1] = jsonObject.optString("jclog");
                        spUtils.putString(context, KEY_SDK_ACTIVE_URL, sdkActiveReport[1]);
                    }
                    if (jsonObject.has("sdkadlog")) {
                        sdkActivityReport[1] = jsonObject.optString("sdkadlog");
                        spUtils.putString(context, KEY_SDK_ACTIVITY_URL, sdkActivityReport[1]);
                    }
                } catch (Exception e) {
                    // A malformed body or any other exception stops processing at that point;
                    // fields handled before it stay written to their slots and preferences.
                    e.printStackTrace();
                }
            }

            // Errors are dropped, and requested is already true, so the links stay on stored or
            // default values for the rest of the process.
            @Override
            public void onErrorResponse(Response<String> error) {
                // ignored
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The common parameter map is extended in place with a request code, the current
                // time in milliseconds and the preset timezone passed through notNull.
                Map<String, String> params = CM.use(ICommonParams.class).commonParamMap();
                params.put("reqcode", "null");
                params.put("localtime", stringUtils.string(System.currentTimeMillis()));
                params.put("timezone", stringUtils.notNull(presetParams.timezone()));
                return params;
            }
        };
        // Only the timeout is overridden, to 2000 ms; all other retry behaviour comes from
        // DefaultRetryPolicy.
        request.setRetryPolicy(new DefaultRetryPolicy() {
            @Override
            public int getTimeoutMs() {
                return 2000;
            }
        });
        RequestQueue.getInstance(context).enqueue(request);
    }

    public void init(Context context) {
        // The application context is what reaches the request, its callback and the preference
        // writes, so the callback does not keep the caller's context alive.
        Context appContext = context.getApplicationContext();
        // The fallback is assigned before the request starts, so it is ready as soon as init
        // returns, even though the response arrives later.
        fallbackProvider = new DefaultLinksProvider();
        fetchRemoteConfig(appContext);
    }

    public String resolveNewLocationInfoUrl(Context context) {
        // Unlike the other getters, a failed check here falls back to a built-in address chosen by
        // the test-server flag, not to DefaultLinksProvider. DefaultLinksProvider's new-location
        // address is used only by the second check in newLocationInfoUrl.
        String url = getCachedUrl(context, newLocationInfo, KEY_NEW_LOCATION_INFO_URL);
        if (!stringUtils.isHttpUrl(url)) {
            if (buildConfig.isTestServer(context)) {
                url = "http://test-geoapi-inside.geo.example/geo-api/city-info/location";
            } else {
                url = "https://geoapi-inside.geo.example/geo-api/city-info/location";
            }
        }
        return url;
    }
}
