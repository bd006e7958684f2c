/*
 * Builds the request-finished event: the constructor records how many ads were asked for and
 * returned, the elapsed request time, start and return timestamps, errors, bid price and ad
 * details as strings in body, adds location and source values from IPresetParams, and nests body
 * in root under a key picked by isSecond. name() returns one event name for both variants.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class FinishRequestReport extends BaseReport {

    public FinishRequestReport(String tagId /*广告位id*/
            , String pages /*页面类型*/
            , int adCount /*请求广告数量*/
            , String providerKey /*平台标识*/
            , int adResultCount /*返回广告数量*/
            , long requestTime /*请求耗时*/
            , String batch
            , long requestTs /*请求时的时间戳*/
            , int errorCode /*错误码*/
            , String errorMessage /*错误信息*/
            , String gameRank /*游戏序列*/
            , String isRetreat /*是否使用了撤退广告*/
            , String did /*中台广告ID*/
            , String pid /*中台流量ID*/
            , String ecpmLevel /*分层标识*/
            , String appId /*中台应用ID*/
            , String triggerId /*触发广告流程的id*/
            , String adTitle /*广告Title*/
            , String ad_id
            , String app_name
            , String ad_type
            , long backTs /*返回时时间戳*/
            , String isTimeout
            , int priority
            , int biddingPrice
            , String except
            , String platformVer /*版本标识*/
            , String useTest
            , boolean isSecond) {

        // Exceptions are caught and dropped; since root.put comes last, any failure leaves root
        // with no body key.
        try {
            this.addParam("pagetype", pages);
            // adcount is the requested count and adreturn the returned one; for example, asking
            // for 3 and getting 1 stores stringUtils.string(3) and stringUtils.string(1).
            this.addParam("adcount", stringUtils.string(adCount));
            this.addParam("platform", providerKey);
            this.addParam("adreturn", stringUtils.string(adResultCount));
            this.addParam("requesttime", stringUtils.string(requestTime));
            this.addParam("batch", batch);
            this.addParam("starttime", stringUtils.string(requestTs));
            // Only an exact "1" survives as "1"; null, "" or "yes" give "0". isretreatad uses the
            // same mapping.
            this.addParam("except", "1".equals(except) ? "1" : "0");
            this.addParam("errorcode", stringUtils.string(errorCode));
            this.addParam("errormessage", errorMessage);
            this.addParam("gametype", gameRank);
            this.addParam("isretreatad", "1".equals(isRetreat) ? "1" : "0");
            // Location and source fields come from the IPresetParams component at build time.
            IPresetParams presetParams = CM.use(IPresetParams.class);
            this.addParam("srcplat", presetParams.srcplat());
            this.addParam("srcqid", presetParams.srcqid());
            this.addParam("position", presetParams.position());
            this.addParam("countryname", presetParams.countryName());
            this.addParam("provincename", presetParams.provinceName());
            this.addParam("cityname", presetParams.cityName());
            this.addParam("positionname", presetParams.positionName());
            this.addParam("tagid", tagId);
            this.addParam("city", presetParams.city());
            this.addParam("province", presetParams.province());
            this.addParam("country", presetParams.country());
            this.addParam("did", did);
            this.addParam("pid", pid);
            this.addParam("ecpmlevel", ecpmLevel);
            this.addParam("appid", appId);
            this.addParam("triggerid", triggerId);
            this.addParam("adtitle", adTitle);
            this.addParam("ad_id", ad_id);
            this.addParam("app_name", app_name);
            this.addParam("adtype", stringUtils.string(ReportValidator.toAdType(ad_type)));
            // backts is the caller's return timestamp and starttime its request timestamp, while
            // requesttime carries the duration the caller measured.
            this.addParam("backts", stringUtils.string(backTs));
            this.addParam("istimeout", isTimeout);
            this.addParam("priority", stringUtils.string(priority));
            this.addParam("biddingprice", stringUtils.string(biddingPrice));
            this.addParam("platformver", platformVer);
            this.addParam("useTest", useTest);
            this.addParam("dateline", System.currentTimeMillis() + "");
            // isSecond chooses the wrapper key: true nests body under "sdksecondreturn", false
            // under "sdkreturn"; the body fields are the same either way.
            root.put(isSecond ? "sdksecondreturn" : "sdkreturn", body);
        } catch (Exception ignored) {

        }
    }


    @Override
    public String name() {
        return "sdk_finish_request";
    }
}
