/*
 * Builds the bidding-request event: the constructor turns request counts, timings, error details,
 * bid price and bid outcome into strings in body, adds location and source values from
 * IPresetParams, and nests body under "sdkbigding" in root. name() returns the event name.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class BiddingRequestReport extends BaseReport {

	public BiddingRequestReport(String tagId /*广告位id*/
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
			, String adUrl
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
			, String biddingResult
			, String lossReason
			, String useTest
			, String scBidId
			, String scBidResult) {

		// If any step throws, the catch drops the exception and the remaining fields are skipped;
		// root.put is the last step, so root then stays empty and toJson yields an empty object.
		try {
			this.addParam("pagetype", pages);
			// Numbers go through stringUtils.string so every body value is a String, as addParam
			// requires.
			this.addParam("adcount", stringUtils.string(adCount));
			this.addParam("platform", providerKey);
			this.addParam("adreturn", stringUtils.string(adResultCount));
			this.addParam("requesttime", stringUtils.string(requestTime));
			this.addParam("batch", batch);
			this.addParam("starttime", stringUtils.string(requestTs));
			// Only the exact string "1" is reported as "1"; null, "true" or "01" all become "0".
			// isretreatad below follows the same rule.
			this.addParam("except", "1".equals(except) ? "1" : "0");
			this.addParam("errorcode", stringUtils.string(errorCode));
			this.addParam("errormessage", errorMessage);
			this.addParam("gametype", gameRank);
			this.addParam("isretreatad", "1".equals(isRetreat) ? "1" : "0");
			// Location and source fields come from the shared IPresetParams component at
			// construction time, not from the caller.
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
			this.addParam("adurl", adUrl);
			this.addParam("adtitle", adTitle);
			this.addParam("ad_id", ad_id);
			this.addParam("app_name", app_name);
			// The raw ad type string is mapped by ReportValidator.toAdType before being turned
			// into text.
			this.addParam("adtype", stringUtils.string(ReportValidator.toAdType(ad_type)));
			this.addParam("backts", stringUtils.string(backTs));
			this.addParam("istimeout", isTimeout);
			this.addParam("priority", stringUtils.string(priority));
			this.addParam("biddingprice", stringUtils.string(biddingPrice));
			this.addParam("platformver", platformVer);
			this.addParam("biddingresult", biddingResult);
			this.addParam("lossreason", lossReason);
			this.addParam("useTest", useTest);
			// dateline is this report's build time in epoch milliseconds, separate from starttime
			// and backts, which the caller supplies.
			this.addParam("dateline", System.currentTimeMillis() + "");
			this.addParam("scbidid", scBidId);
			this.addParam("scbidresult", scBidResult);
			root.put("sdkbigding", body);
		} catch (Exception ignored) {

		}
	}

	@Override
	public String name() {
		return "sdk_bidding_request";
	}
}
