/*
 * Builds the ad-show event: the constructor stores creative details, slot size, show timing,
 * playback and pricing values and the trigger link in body as strings, adds location and source
 * values from IPresetParams, and nests body under "sdkshow" in root. name() returns the event
 * name.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class ShowReport extends BaseReport {
	public ShowReport(String adPositionId /*广告位id*/
			, String pages /*页面类型*/
			, String providerKey /*平台标识*/
			, String theme /*主题风格*/
			, String styleId /*样式ID*/
			, String adUrl /*点击地址*/
			, String adTitle /*广告Title*/
			, String batch
			, boolean isFromQueue /*是否重复广告*/
			, String ad_id
			, int ad_style
			, String description
			, String image_url
			, String icon_url
			, String videoUrl
			, String endCard
			, String app_name
			, String package_name
			, String download_url
			, int style_type
			, String gameRank /*游戏序列*/
			, String isRetreat /*是否使用了撤退广告*/
			, String level
			, String ecpmLevel /*分层标识*/
			, String appId
			, String triggerId /*触发广告流程的id*/
			, String group
			, String ad_type
			, int slot_width
			, int slot_height
			, long show_time /*广告展示时间*/
			, long start_time /*广告开始时间*/
			, String playerType
			, String playable /*是否过渡页*/
			, String did /*中台广告ID*/
			, int priority /*优先级*/
			, String pid /*中台流量ID*/
			, int biddingPrice
			, String except
			, String platformVer /*版SDK本标识*/
			, int secondPrice /*广告二价*/
			, String useTest /*是否测试数据*/
			, String secondShow /*是否已经上报二价*/
			, String triggerIdLink){
		// A thrown exception is swallowed and stops the field list; root.put is last, so a failed
		// build leaves root empty.
		try {
			this.addParam("pagetype", pages);
			this.addParam("platform", providerKey);
			this.addParam("pagenum", theme);
			this.addParam("idx", styleId);
			this.addParam("adurl", adUrl);
			this.addParam("adtitle", adTitle);
			// path is always the text "null", whatever the input.
			this.addParam("path", "null");
			this.addParam("batch", batch);
			// The boolean is rendered as text by stringUtils.string.
			this.addParam("isfromqueue", stringUtils.string(isFromQueue));
			this.addParam("ad_id", ad_id);
			this.addParam("image_mode", stringUtils.string(ad_style));
			this.addParam("description", description);
			this.addParam("imageurl", image_url);
			this.addParam("iconurl", icon_url);
			this.addParam("videourl", videoUrl);
			this.addParam("endcardurl", endCard);
			this.addParam("app_name", app_name);
			this.addParam("package_name", package_name);
			this.addParam("download_url", download_url);
			this.addParam("style_type", stringUtils.string(style_type));
			// Only an exact "1" is reported as "1"; null and any other string give "0".
			// isretreatad follows the same rule.
			this.addParam("except", "1".equals(except)? "1":"0");
			this.addParam("gametype", gameRank);
			this.addParam("isretreatad", "1".equals(isRetreat)? "1" : "0");
			// Location and source values are read from IPresetParams when the report is
			// constructed, not passed in.
			IPresetParams presetParams = CM.use(IPresetParams.class);
			this.addParam("srcplat", presetParams.srcplat());
			this.addParam("srcqid", presetParams.srcqid());
			this.addParam("position", presetParams.position());
			this.addParam("countryname", presetParams.countryName());
			this.addParam("provincename", presetParams.provinceName());
			this.addParam("cityname", presetParams.cityName());
			this.addParam("positionname", presetParams.positionName());
			this.addParam("tagid", adPositionId);
			this.addParam("city", presetParams.city());
			this.addParam("province", presetParams.province());
			this.addParam("country", presetParams.country());
			this.addParam("level", level);
			this.addParam("ecpmlevel", ecpmLevel);
			this.addParam("appid", appId);
			this.addParam("triggerid", triggerId);
			this.addParam("group", group);
			this.addParam("adtype", stringUtils.string(ReportValidator.toAdType(ad_type)));
			// Slot width and height are stored as text from the caller's ints.
			this.addParam("slotwidth", stringUtils.string(slot_width));
			this.addParam("slotheight", stringUtils.string(slot_height));
			// Keys differ from parameter names: showts takes show_time and showdelay takes
			// start_time.
			this.addParam("showts", stringUtils.string(show_time));
			this.addParam("showdelay", stringUtils.string(start_time));
			this.addParam("playertype", playerType);
			this.addParam("ispalyable", playable);
			this.addParam("did", did);
			this.addParam("priority", stringUtils.string(priority));
			this.addParam("pid", pid);
			this.addParam("biddingprice", stringUtils.string(biddingPrice));
			this.addParam("platformver", platformVer);
			// A secondPrice of 0 is treated as absent and written as the text "null"; any other
			// value, for example 120, is turned into text by stringUtils.string.
			this.addParam("secondprice", secondPrice != 0? stringUtils.string(secondPrice) : "null");
			this.addParam("useTest", useTest);
			this.addParam("secondshow", secondShow);
			this.addParam("triggeridlink", triggerIdLink);
			// dateline is the report's build time in epoch milliseconds, distinct from showts
			// given by the caller.
			this.addParam("dateline", System.currentTimeMillis() + "");
			// root holds the same body object, so fields added after construction still appear
			// under sdkshow.
			root.put("sdkshow", body);
		} catch (Exception ignored) {

		}
	}

	@Override
	public String name() {
		return "sdk_show_report";
	}
}
