/*
 * Holds the parameter map and target URL for a download report. The map is filled once in the
 * constructor from the caller's ad fields and from the source and location values of
 * IPresetParams. Every value goes through put, so each passes notNull before storing, and the int
 * fields are turned into strings first. A report task reads params and reportUrl back when it
 * sends.
 */
package com.xyz.sdk.ad.mediation.report;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadReportBiz implements IReportBiz {
    private Map<String, String> paramMap;
    private String url;

    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    public DownloadReportBiz(String url, int sdkType, int followPath, String additional,
                             String batch, String appId, String triggerId,
                             String tagId, String adId, String platform, String info,
                             String ecpmLevel, int biddingPrice) {
        this.url = url;

        paramMap = new HashMap<>();

        put("sdktype", stringUtils.string(sdkType));

        put("followpath", stringUtils.string(followPath));

        put("additional", additional);

        put("batch", batch);

        put("appid", appId);

        put("triggerid", triggerId);

        put("ad_id", adId);

        put("platform", platform);

        put("info", info);

        // Source and location values are read from the registered IPresetParams at construction
        // time, not when the report is sent.
        IPresetParams presetParams = CM.use(IPresetParams.class);

        put("srcplat", presetParams.srcplat());

        put("srcqid", presetParams.srcqid());

        put("position", presetParams.position());

        put("countryname", presetParams.countryName());

        put("provincename", presetParams.provinceName());

        put("cityname", presetParams.cityName());

        put("positionname", presetParams.positionName());

        put("tagid", tagId);

        put("city", presetParams.city());

        put("province", presetParams.province());

        put("country", presetParams.country());


        put("ecpmlevel", ecpmLevel);

        put("biddingprice", stringUtils.string(biddingPrice));

    }

    @Override
    public Map<String, String> params() {
        return paramMap;
    }

    /**
     * Callers may also use this after construction, and a repeated key replaces the earlier value
     * in the HashMap.
     */
    @Override
    public void put(String key, String value) {
        value = stringUtils.notNull(value);
        paramMap.put(key, value);
    }

    @Override
    public String reportUrl() {
        return url;
    }

    @Override
    public String name() {
        return "sdk_download_report";
    }
}
