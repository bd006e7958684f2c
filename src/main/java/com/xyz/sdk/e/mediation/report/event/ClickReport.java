/*
 * Builds the ad-click event: the constructor copies creative details, click position and timing,
 * playback and pricing values into body as strings, adds location and source values from
 * IPresetParams, and nests body under "sdkclick" in root. Two fixed values are written regardless
 * of input: path is always the text "null", and secondprice falls back to that text when no second
 * price is given. name() returns the event name.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.ReportValidator;

public class ClickReport extends BaseReport {
    /**
     * 构造中台“点击广告”需要上报的数据
     *
     * @param adPositionId /*广告位id
     * @param pages        /*页面类型
     * @param providerKey  /*平台标识
     * @param theme        /*主题风格
     * @param styleId      /*样式ID
     * @param adUrl        /*点击地址
     * @param adTitle      /*广告Title
     * @param clickNum     /*广告点击次数
     * @param batch
     * @param isFromQueue  /*是否重复广告
     * @param ad_id
     * @param ad_style
     * @param description
     * @param image_url
     * @param icon_url
     * @param videoUrl
     * @param endCard
     * @param app_name
     * @param package_name
     * @param download_url
     * @param style_type
     * @param gameRank     /*游戏序列
     * @param isRetreat    /*是否使用了撤退广告
     * @param ecpmLevel    /*分层标识
     * @param appId
     * @param triggerId    /*触发广告流程的id
     * @param level
     * @param group
     * @param ad_type
     * @param playerType
     * @param playable     /*是否过渡页
     * @param clickTime    /*点击时的时间戳
     * @param down_x       /*按下时相对广告位的坐标
     * @param down_y
     * @param startTime    /*点击时时间戳
     * @param did          /*中台广告ID
     * @param pid          /*中台流量ID
     * @param bufferNum
     * @param bufferTime
     */
    public ClickReport(String adPositionId, String pages, String providerKey, String theme, String styleId, String adUrl, String adTitle, int clickNum, String batch, boolean isFromQueue, String ad_id, int ad_style, String description, String image_url, String icon_url, String videoUrl, String endCard, String app_name, String package_name, String download_url, int style_type, String gameRank, String isRetreat
            , String ecpmLevel, String appId, String triggerId, String level, String group, String ad_type, String playerType, String playable, long clickTime, long startTime, long clickSec, int down_x, int down_y, String playStartTime
            , String did, String pid, String bufferNum, String bufferTime, int biddingPrice, String except, String platformVer, int secondPrice, String useTest, String secondShow) {
        // Any exception ends the field list early and is swallowed; because root.put runs last, a
        // failed build leaves root empty rather than partly filled.
        try {
            this.addParam("pagetype", pages);
            this.addParam("platform", providerKey);
            this.addParam("pagenum", theme);
            this.addParam("idx", styleId);
            this.addParam("adurl", adUrl);
            this.addParam("adtitle", adTitle);
            // Writes the four-letter text "null", not a JSON null, so the key is always present.
            this.addParam("path", "null");
            this.addParam("clickcount", stringUtils.string(clickNum));
            this.addParam("batch", batch);
            // The boolean is turned into text by stringUtils.string; its exact form is up to that
            // helper.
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
            // Only an exact "1" is kept; null or any other text is reported as "0". The same rule
            // applies to isretreatad.
            this.addParam("except", "1".equals(except) ? "1" : "0");
            this.addParam("gametype", gameRank);
            this.addParam("isretreatad", "1".equals(isRetreat) ? "1" : "0");
            // Location and source fields are read from IPresetParams when the report is
            // constructed.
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
            this.addParam("ecpmlevel", ecpmLevel);
            this.addParam("appid", appId);
            this.addParam("triggerid", triggerId);
            this.addParam("level", level);
            this.addParam("group", group);
            this.addParam("adtype", stringUtils.string(ReportValidator.toAdType(ad_type)));
            this.addParam("playertype", playerType);
            this.addParam("ispalyable", playable);
            // Parameter names and keys do not line up one to one: clickts takes clickTime,
            // clicktime takes startTime and viewtime takes clickSec, so check this mapping when
            // changing a caller.
            this.addParam("clickts", stringUtils.string(clickTime));
            this.addParam("clicktime", stringUtils.string(startTime));
            this.addParam("viewtime", stringUtils.string(clickSec));
            this.addParam("down_x", stringUtils.string(down_x));//按下时相对广告位的坐标
            this.addParam("down_y", stringUtils.string(down_y));
            this.addParam("playtime", playStartTime);
            this.addParam("did", did);
            this.addParam("pid", pid);
            this.addParam("buffernum", bufferNum);
            this.addParam("buffertime", bufferTime);
            this.addParam("biddingprice", stringUtils.string(biddingPrice));
            this.addParam("platformver", platformVer);
            // A secondPrice of 0 means no second price and is written as the text "null"; for
            // example 0 gives "null", while 120 gives stringUtils.string(120).
            this.addParam("secondprice", secondPrice != 0 ? stringUtils.string(secondPrice) : "null");
            this.addParam("useTest", useTest);
            this.addParam("secondshow", secondShow);
            // dateline records when this report object was built, in epoch milliseconds,
            // independent of the caller's click timestamps.
            this.addParam("dateline", System.currentTimeMillis() + "");
            // root keeps the same body instance, so any addParam call made after construction
            // still shows up under sdkclick.
            root.put("sdkclick", body);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fixed event name; reportUrl is the same for every report type, taken from BaseReport.
     */
    @Override
    public String name() {
        return "sdk_click_report";
    }
}
