/*
 * Builds a polling-config report with two parameters for a report task to send to the given URL.
 * The result code is stored under pollingresult and srcQid under triggerid.
 */
package com.xyz.sdk.ad.mediation.report;

import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class PollingConfigReportBiz implements IReportBiz {
    private Map<String, String> paramMap;
    private String url;

    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    /**
     * Values for the resultCode argument, which is stored unchanged as pollingresult.
     */
    public static final String RESULT_CODE_0 = "0";
    public static final String RESULT_CODE_1 = "1";
    public static final String RESULT_CODE_2 = "2";
    public static final String RESULT_CODE_3 = "3";
    public static final String RESULT_CODE_4 = "4";

    public PollingConfigReportBiz(String url, String resultCode, String srcQid) {
        this.url = url;

        paramMap = new HashMap<>();

        put("pollingresult", resultCode);

        put("triggerid", srcQid);

    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    @Override
    public void put(String key, String value) {
        // Each value passes through notNull before storing, both for the constructor's entries and
        // for any later put.
        value = stringUtils.notNull(value);
        paramMap.put(key, value);
    }

    @Override
    public String reportUrl() {
        return url;
    }

    @Override
    public String name() {
        return "sdk_polling_config_report";
    }
}
