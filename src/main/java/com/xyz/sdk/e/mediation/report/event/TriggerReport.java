/*
 * Builds the trigger event: the constructor stores page, game, ad type, except flag and trigger id
 * in body with location and source values from IPresetParams, stamps the trigger time, and nests
 * body under "sdktrigger" in root.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class TriggerReport extends BaseReport {

	public TriggerReport(String pages /*页面类型*/
			, String gameRank/*游戏序列*/
			, String ad_type
			, String triggerId
			, String except
			, String useTest) {
		// Exceptions are swallowed; because root.put is last, any failure leaves root empty.
		try {
			this.addParam("pagetype", pages);
			this.addParam("gametype",gameRank);
			this.addParam("adtype",stringUtils.string(ReportValidator.toAdType(ad_type)));
			this.addParam("except", "1".equals(except)? "1":"0");
			IPresetParams presetParams = CM.use(IPresetParams.class);
			this.addParam("srcplat",presetParams.srcplat());
			this.addParam("srcqid",presetParams.srcqid());
			this.addParam("countryname",presetParams.countryName());
			this.addParam("country",presetParams.country());
			this.addParam("provincename",presetParams.provinceName());
			this.addParam("province",presetParams.province());
			this.addParam("cityname",presetParams.cityName());
			this.addParam("city",presetParams.city());
			this.addParam("positionname",presetParams.positionName());
			this.addParam("position",presetParams.position());
			this.addParam("triggerid",triggerId);
			// triggerts and dateline both come from the clock here, read by two separate calls, so
			// they can differ by a millisecond or so.
			this.addParam("triggerts",stringUtils.string(System.currentTimeMillis()));
			this.addParam("useTest",useTest);
			this.addParam("dateline", System.currentTimeMillis() + "");
			root.put("sdktrigger", body);
		} catch (Exception ignored) {

		}
	}

	@Override
	public String name() {
		return "sdk_trigger_report";
	}
}
