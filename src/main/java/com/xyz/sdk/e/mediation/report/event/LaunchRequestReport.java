/*
 * Builds the request-launch event: the constructor stores the requested count, provider, priority,
 * bid price, ids and start time in body, adds location, source and client station values from
 * IPresetParams, and nests body in root under a key chosen by isSecond. name() returns one event
 * name for both variants.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class LaunchRequestReport extends BaseReport {


    public LaunchRequestReport(String tagId /*广告位id*/
            , String pages /*页面类型*/
            , int adCount /*请求广告数量*/
            , String providerKey /*平台标识*/
            , String batch
            , int priority
            , String gameRank /*游戏序列*/
            , String isRetreat /*是否使用了撤退广告*/
            , String did /*中台广告ID*/
            , String pid /*中台流量ID*/
            , String appId /*中台应用ID*/
            , String triggerId /*触发广告流程的id*/
            , String level
            , String group
            , String ad_type
            , long start_time
            , int biddingPrice
            , String except
            , String platformVer /*版本标识*/
            , String useTest
            , boolean isSecond) {

        // Any exception is swallowed and the remaining fields are skipped; root.put runs last, so
        // root is left empty on failure.
        try {
            this.addParam("pagetype", pages);
            this.addParam("adcount", stringUtils.string(adCount));
            this.addParam("platform", providerKey);
            this.addParam("batch", batch);
            // except and isretreatad keep "1" only for the exact text "1"; anything else, null
            // included, becomes "0".
            this.addParam("except", "1".equals(except) ? "1" : "0");
            this.addParam("priority", stringUtils.string(priority));
            this.addParam("gametype", gameRank);
            this.addParam("isretreatad", "1".equals(isRetreat) ? "1" : "0");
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
            // clientstation is added here but not by the finish or bidding request events, which
            // otherwise draw the same preset fields.
            this.addParam("clientstation", presetParams.clientstation());
            this.addParam("did", did);
            this.addParam("pid", pid);
            this.addParam("appid", appId);
            this.addParam("triggerid", triggerId);
            this.addParam("level", level);
            this.addParam("group", group);
            this.addParam("adtype", stringUtils.string(ReportValidator.toAdType(ad_type)));
            // start_time is supplied by the caller, while dateline below is taken from the clock
            // when this report is built.
            this.addParam("starttime", stringUtils.string(start_time));
            this.addParam("biddingprice", stringUtils.string(biddingPrice));
            this.addParam("platformver", platformVer);
            this.addParam("useTest", useTest);
            this.addParam("dateline", System.currentTimeMillis() + "");
            // isSecond picks the wrapper key: true gives "sdsecondrequest", false gives
            // "sdknewrequest"; body is the same in both.
            root.put(isSecond ? "sdsecondrequest" : "sdknewrequest", body);
        } catch (Exception ignored) {

        }
    }

    @Override
    public String name() {
        return "sdk_launch_request";
    }
}
