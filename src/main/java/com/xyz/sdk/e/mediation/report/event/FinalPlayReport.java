/*
 * Builds the final-play event for an ad: the constructor stores the ad's identity, creative URLs,
 * layout, playback results such as videocompleted, playtime and buffer figures, and location and
 * source values from IPresetParams in body, then nests body under "sdkfinalplay" in root.
 * Parameters mostly share their key names, so each value goes to the key spelled like it. name()
 * returns the event name.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class FinalPlayReport extends BaseReport {
	public FinalPlayReport(String ad_id
			, String adtitle
			, String adurl
			, String did
			, String app_name
			, String appid
			, String triggerid
			, String batch
			, String description
			, String download_url
			, String endcardurl
			, String gametype
			, String iconurl
			, String idx
			, int image_mode /*广告样式*/
			, String imageurl
			, boolean isfromqueue
			, String ispalyable
			, String isretreatad
			, String package_name
			, String pagenum
			, String pagetype
			, String pid
			, String platform
			, String playertype
			, int priority
			, int style_type
			, String tagid
			, String videourl
			, String level
			, String group
			, String adtype
			, String videocompleted
			, String playtime
			, String buffernum
			, String buffertime
			, String except
			, String useTest) {
		// Any exception stops the sequence and is ignored; root.put is the last step, so on
		// failure root stays empty.
		try {
			this.addParam("ad_id", ad_id);
			this.addParam("adtitle", adtitle);
			this.addParam("adurl", adurl);
			this.addParam("did", did);

			this.addParam("app_name", app_name);
			this.addParam("appid", appid);
			this.addParam("triggerid", triggerid);
			this.addParam("batch", batch);

			this.addParam("description", description);
			this.addParam("download_url", download_url);
			this.addParam("endcardurl", endcardurl);
			// Only the exact text "1" is reported as "1"; null and every other value become "0",
			// as for isretreatad below.
			this.addParam("except", "1".equals(except) ? "1" : "0");

			this.addParam("gametype", gametype);
			this.addParam("iconurl", iconurl);
			this.addParam("idx", idx);
			// image_mode, priority and style_type are ints converted to strings; isfromqueue is a
			// boolean converted the same way.
			this.addParam("image_mode", stringUtils.string(image_mode));

			this.addParam("imageurl", imageurl);
			this.addParam("isfromqueue", stringUtils.string((isfromqueue)));
			this.addParam("ispalyable", ispalyable);
			this.addParam("isretreatad", "1".equals(isretreatad) ? "1" : "0");

			this.addParam("package_name", package_name);
			this.addParam("pagenum", pagenum);
			this.addParam("pagetype", pagetype);
			// path is fixed to the text "null" whatever the caller passed.
			this.addParam("path", "null");

			this.addParam("pid", pid);
			this.addParam("platform", platform);
			this.addParam("playertype", playertype);
			this.addParam("priority", stringUtils.string(priority));

			this.addParam("style_type", stringUtils.string(style_type));
			this.addParam("tagid", tagid);
			this.addParam("videourl", videourl);

			this.addParam("level", level);
			this.addParam("group", group);
			// The adtype string is normalised by ReportValidator.toAdType before it is stored.
			this.addParam("adtype", stringUtils.string(ReportValidator.toAdType(adtype)));
			this.addParam("videocompleted", videocompleted);
			this.addParam("playtime", playtime);
			this.addParam("buffernum", buffernum);
			this.addParam("buffertime", buffertime);
			this.addParam("useTest", useTest);
			// Preset location and source fields are added after the caller's values; none of their
			// keys match a caller key, so this order does not change the result.
			IPresetParams presetParams = CM.use(IPresetParams.class);
			this.addParam("city", presetParams.city());
			this.addParam("cityname", presetParams.cityName());
			this.addParam("country", presetParams.country());
			this.addParam("countryname", presetParams.countryName());
			this.addParam("position", presetParams.position());
			this.addParam("positionname", presetParams.positionName());
			this.addParam("province", presetParams.province());
			this.addParam("provincename", presetParams.provinceName());
			this.addParam("srcplat", presetParams.srcplat());
			this.addParam("srcqid", presetParams.srcqid());
			this.addParam("dateline", System.currentTimeMillis() + "");
			root.put("sdkfinalplay", body);
		} catch (Exception ignored) {
		}
	}

	@Override
	public String name() {
		return "sdk_final_play";
	}
}
