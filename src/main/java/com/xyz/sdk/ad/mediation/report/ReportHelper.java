/*
 * Static entry points that turn ad request contexts and materials into typed report events. Most
 * builders first run isInvalid, copy fields from the RequestContext and, where given, the
 * IReportSpec or IInnerMaterial, derive flags and timings, then hand the event to the
 * ReportDispatcher singleton. report and reportWithUrl take a different path: they wrap raw JSON
 * in a PollingConfigReportBiz and enqueue it on the shared ITaskQueue. The string utilities and
 * task queue are looked up once when the class is initialised and shared by all calls.
 */
package com.xyz.sdk.ad.mediation.report;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IReportSpec;
import com.xyz.sdk.e.mediation.report.event.BiddingRequestReport;
import com.xyz.sdk.e.mediation.report.event.ClickReport;
import com.xyz.sdk.e.mediation.report.event.FinalPlayReport;
import com.xyz.sdk.e.mediation.report.event.FinishRequestReport;
import com.xyz.sdk.e.mediation.report.event.LaunchRequestReport;
import com.xyz.sdk.e.mediation.report.event.LoadReport;
import com.xyz.sdk.e.mediation.report.event.ShowReport;
import com.xyz.sdk.e.mediation.report.event.TriggerReport;
import com.xyz.sdk.e.mediation.source.ClickInfo;
import com.xyz.sdk.e.mediation.source.IInnerMaterial;
import com.xyz.sdk.e.mediation.source.Image;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.VideoReportInfo;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.ReportValidator;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportHelper {

    /**
     * Static, so both are resolved from CM during class initialisation; CM must be able to supply
     * them by the first use of ReportHelper.
     */
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    private static ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ReportHelper() {
    }

    /**
     * Passes the literal string "null", not a null reference, as the url field.
     */
    public static void report(String json) {
        reportWithUrl(json, "null");
    }

    /**
     * Sends a LaunchRequestReport with isError true; reportContext sends the same report with
     * false.
     */
    public static void reportContextError(RequestContext requestContext) {
        reportShow(requestContext, true);
    }

    /**
     * Builds a TriggerReport straight from the context with no isInvalid call, so the caller must
     * pass a non-null context and no ReportValidator check applies on this path.
     */
    public static void reportBasic(RequestContext requestContext) {
        TriggerReport report = new TriggerReport(
                requestContext.pgtype,
                requestContext.gametype,
                requestContext.adType,
                requestContext.requestId,
                requestContext.except,
                requestContext.extraTag);
        ReportDispatcher.getInstance().addReport(report);
    }

    /**
     * A null context counts as invalid. Otherwise ReportValidator decides from reportConfig,
     * platform and adType. Every public builder that takes a context goes through this, except
     * reportBasic.
     */
    private static boolean isInvalid(RequestContext context) {
        if (context == null) return true;
        return ReportValidator.shouldSkip(context.reportConfig, context.platform, context.adType);
    }

    /**
     * Reads the polling-config report URL for the current app context on each call and queues the
     * upload on the task queue instead of going through ReportDispatcher.
     */
    public static void reportWithUrl(String json, String url) {
        ILinksProvider linksProvider = CM.use(ILinksProvider.class);
        enqueueReport(json, url, linksProvider.sdkPollingConfigReportUrl(CoreShadow.getInstance().getContext()));
    }

    /**
     * Same finish-request report as reportList, but flagged as preload.
     */
    public static void reportQueued(RequestContext requestContext, List<?> spuList) {
        reportListInternal(requestContext, spuList, true);
    }

    /**
     * Builds a ShowReport for one displayed material from spec fields, context fields and the
     * optional extra parameters; it needs a non-null spec and a context that passes isInvalid.
     */
    public static void reportDetail(IReportSpec spec) {
        if (spec == null) return;
        RequestContext requestContext = spec.getRequestContext();
        if (isInvalid(requestContext)) return;
        // After isInvalid the context is non-null, so each of these conditionals takes the
        // context's value.
        String slotId = requestContext != null ? requestContext.slotId : null;
        String appId = requestContext != null ? requestContext.appId : null;
        String requestId = requestContext != null ? requestContext.requestId : null;
        String pgtype = requestContext != null ? requestContext.pgtype : null;
        String platform = requestContext != null ? requestContext.platform : null;
        String link = spec.getUrl();
        String title = spec.getTitle();
        String batch = requestContext != null ? requestContext.batch : null;
        boolean isLocal = spec.isFromQueue();
        String advId = spec.getAdvId();
        int imageMode = spec.getImageMode();
        String desc = spec.getDesc();
        List<Image> images = spec.getImageList();
        String image = null;
        // Image URLs are serialised as a JSON array string, e.g. two images give ["u1","u2"]; a
        // null or empty list leaves image null.
        if (null != images && !images.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                jsonArray.put(images.get(i).getUrl());
            }
            image = jsonArray.toString();
        }
        String icon = spec.getIconUrl();
        String mp4 = spec.getVideoUrl();
        String playableUrl = spec.getEndCardUrl();
        String packageName = spec.getPackageName();
        String appName = spec.getAppName();
        String apkUrl = spec.getDownloadUrl();
        String gameType = requestContext != null ? requestContext.gametype : "null";
        Map<String, String> extraParams = spec.getExtraParameters();
        String pagenum = null, lineNum = null;
        int viewStyle = 0;
        // pagenum and idx pass through as strings, and dialogstyle is parsed to an int by
        // stringUtils with 0 passed as the default; all three keep their initial values when the
        // map is null.
        if (null != extraParams) {
            pagenum = extraParams.get("pagenum");
            lineNum = extraParams.get("idx");
            viewStyle = stringUtils.intValue(extraParams.get("dialogstyle"), 0);
        }
        String materialType = requestContext != null ? requestContext.materialType : "null";
        int firstEcpm = 0;
        String ecpmLevel = null;
        // Only an IInnerMaterial carries an ECPM level and first ECPM; other specs report null and
        // 0.
        if (spec instanceof IInnerMaterial) {
            IInnerMaterial material = (IInnerMaterial) spec;
            ecpmLevel = material.getECPMLevel();
            firstEcpm = material.getFirstEcpm();
        }
        // levelFlag maps 1 to "1" and 2 to "2". Every other value becomes "3", including the 4
        // used when the context is null.
        int level = requestContext != null ? requestContext.level : 4;
        String levelFlag;
        if (level == 1) {
            levelFlag = "1";
        } else if (level == 2) {
            levelFlag = "2";
        } else {
            levelFlag = "3";
        }
        String group = requestContext.group;
        String adType = requestContext.adType;
        int width = requestContext.slotWidth;
        int height = requestContext.slotHeight;
        // The show time is the context's presentTime and the delay is presentTime minus
        // responseTime: a response at 2000 ms presented at 2600 ms gives 600.
        long systemTime = requestContext.presentTime;
        long showReportTime = systemTime - requestContext.responseTime;
        VideoReportInfo videoReportInfo = spec.getVideoReportInfo();
        String playType = "null";
        // Without video info the play type stays the literal "null" string.
        if (videoReportInfo != null) {
            playType = videoReportInfo.getPlayType();
        }
        // playableType becomes the network flag: -1 gives null, 2 gives "1", any other value gives
        // "0".
        int cacheType = requestContext.playableType;
        String isNetWorkStr = null;
        if (cacheType == -1) {
            isNetWorkStr = null;
        } else if (cacheType == 2) {
            isNetWorkStr = "1";
        } else {
            isNetWorkStr = "0";
        }
        String showSign = requestContext.showSign;
        int sequence = requestContext.sequence;
        String buyerId = requestContext.buyerId;

        int biddingPrice = requestContext.biddingprice;
        String except = requestContext.except;
        String initialParam = requestContext.initialId;
        String traceId = requestContext.extraTag;
        // String concatenation turns priceLevel into its text form for the report.
        String priceLevel = requestContext.priceLevel + "";
        String loadRequestId = requestContext.loadRequestId;
        ShowReport showReport = new ShowReport(slotId, pgtype, platform, pagenum, lineNum
                , link, title, batch, isLocal, advId
                , imageMode, desc, image, icon, mp4
                , playableUrl, appName, packageName, apkUrl, viewStyle
                , gameType, materialType, levelFlag, ecpmLevel, appId
                , requestId, group, adType, width, height
                , systemTime, showReportTime, playType, isNetWorkStr, showSign
                , sequence, buyerId, biddingPrice, except, initialParam
                , firstEcpm, traceId, priceLevel, loadRequestId);
        // The report is queued with ReportDispatcher; this method sends nothing itself.
        ReportDispatcher.getInstance().addReport(showReport);
    }

    /**
     * Validated and built by reportShow, exactly like reportContextError apart from the error
     * flag.
     */
    public static void reportContext(RequestContext requestContext) {
        reportShow(requestContext, false);
    }

    public static void reportList(RequestContext requestContext, List<?> spuList) {
        reportListInternal(requestContext, spuList, false);
    }

    public static void reportFlag(boolean preFetchIsFinished, String reason) {
        reportSimple(preFetchIsFinished, reason);
    }

    /**
     * Builds a ClickReport for one click on a material, with the same spec and context fields as
     * reportDetail plus the click count, click info and video status.
     */
    public static void reportClick(IReportSpec spec) {
        if (spec == null) return;
        RequestContext requestContext = spec.getRequestContext();
        if (isInvalid(requestContext)) return;
        String slotId = requestContext != null ? requestContext.slotId : null;
        String appId = requestContext != null ? requestContext.appId : null;
        String requestId = requestContext != null ? requestContext.requestId : null;
        String pgtype = requestContext != null ? requestContext.pgtype : null;
        String platform = requestContext != null ? requestContext.platform : null;
        String link = spec.getUrl();
        String title = spec.getTitle();
        // The count is incremented before it is read, so the reported clickCount includes this
        // click; because this runs after isInvalid, clicks on a skipped context are not counted.
        spec.increaseClickCount();
        int clickCount = spec.getClickCount();
        String batch = requestContext != null ? requestContext.batch : null;
        boolean isLocal = spec.isFromQueue();
        String advId = spec.getAdvId();
        int imageMode = spec.getImageMode();
        String desc = spec.getDesc();
        List<Image> images = spec.getImageList();
        String image = null;
        if (null != images && !images.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                jsonArray.put(images.get(i).getUrl());
            }
            image = jsonArray.toString();
        }
        String icon = spec.getIconUrl();
        String mp4 = spec.getVideoUrl();
        String playableUrl = spec.getEndCardUrl();
        String packageName = spec.getPackageName();
        String appName = spec.getAppName();
        String apkUrl = spec.getDownloadUrl();
        String gameType = requestContext != null ? requestContext.gametype : "null";
        Map<String, String> extraParams = spec.getExtraParameters();
        String pagenum = null, lineNum = null;
        int viewStyle = 0;
        if (null != extraParams) {
            pagenum = extraParams.get("pagenum");
            lineNum = extraParams.get("idx");
            viewStyle = stringUtils.intValue(extraParams.get("dialogstyle"), 0);
        }

        String materialType = requestContext != null ? requestContext.materialType : "null";
        int fillType = 0, firstEcpm = 0, disappearCount = 0;
        String ecpmLevel = null;
        // For an IInnerMaterial the fill type and disappear count come from its ClickInfo, which
        // must be non-null here; other specs report 0 for both.
        if (spec instanceof IInnerMaterial) {
            IInnerMaterial innerMaterial = (IInnerMaterial) spec;
            ecpmLevel = innerMaterial.getECPMLevel();
            ClickInfo clickInfo = innerMaterial.getClickInfo();
            fillType = clickInfo.getFillType();
            disappearCount = clickInfo.getDisappearCount();
            firstEcpm = innerMaterial.getFirstEcpm();
        }
        String group = requestContext.group;
        // Same mapping as reportDetail: level 1 gives "1", 2 gives "2", anything else "3"; the
        // context is non-null here, so there is no fallback level.
        int level = requestContext.level;
        String levelFlag;
        if (level == 1) {
            levelFlag = "1";
        } else if (level == 2) {
            levelFlag = "2";
        } else {
            levelFlag = "3";
        }

        String adType = requestContext.adType;
        VideoReportInfo videoReportInfo = spec.getVideoReportInfo();
        String playType = "null";
        String mediaStatus = null;
        String lockStatus = null;
        // Media and lock status are converted to strings only when video info exists; otherwise
        // both stay null while playType stays "null".
        if (videoReportInfo != null) {
            playType = videoReportInfo.getPlayType();
            mediaStatus = stringUtils.string(videoReportInfo.getMediaStatus());
            lockStatus = stringUtils.string(videoReportInfo.getLockStatus());
        }
        int cacheType = requestContext.playableType;
        String isNetWorkStr = null;
        if (cacheType == -1) {
            isNetWorkStr = null;
        } else if (cacheType == 2) {
            isNetWorkStr = "1";
        } else {
            isNetWorkStr = "0";
        }
        // Unlike reportDetail, the time is the click moment and the delay runs from presentTime:
        // presented at 1000 ms and clicked at 4500 ms gives 3500.
        long systemTime = System.currentTimeMillis();
        long showReportTime = systemTime - requestContext.presentTime;
        // Only reward_video ads also send that delay as text; other ad types send null.
        String requestReportTextTime = "reward_video".equals(adType) ? stringUtils.string(showReportTime) : null;

        String buyerId = requestContext.buyerId;
        String showSign = requestContext.showSign;

        int biddingPrice = requestContext.biddingprice;
        String except = requestContext.except;
        String initialParam = requestContext.initialId;
        String traceId = requestContext.extraTag;
        String priceLevel = requestContext.priceLevel + "";

        // showReportTime fills two consecutive arguments of ClickReport.
        ClickReport clickReport = new ClickReport(slotId, pgtype, platform, pagenum, lineNum
                , link, title, clickCount, batch, isLocal
                , advId, imageMode, desc, image, icon
                , mp4, playableUrl, appName, packageName, apkUrl, viewStyle
                , gameType, materialType, ecpmLevel, appId, requestId
                , levelFlag, group, adType, playType, isNetWorkStr
                , systemTime, showReportTime, showReportTime, fillType, disappearCount
                , requestReportTextTime, showSign, buyerId, mediaStatus, lockStatus
                , biddingPrice, except, initialParam, firstEcpm, traceId
                , priceLevel);
        ReportDispatcher.getInstance().addReport(clickReport);
    }

    /**
     * Builds a FinalPlayReport for one material, adding its video completion flag, reading the
     * context directly once isInvalid has passed.
     */
    public static void reportComplete(IReportSpec spec) {
        if (spec == null) return;
        RequestContext requestContext = spec.getRequestContext();
        if (isInvalid(requestContext)) return;
        String sid = spec.getAdvId();
        String tittle = spec.getTitle();
        String link = spec.getUrl();
        String showSign = requestContext.showSign;
        String appName = spec.getAppName();
        String appId = requestContext.appId;
        String requestId = requestContext.requestId;
        String batch = requestContext.batch;
        String desc = spec.getDesc();
        String apkUrl = spec.getDownloadUrl();
        String palyaUrl = spec.getEndCardUrl();
        String gameType = requestContext.gametype;
        String icon = spec.getIconUrl();
        String lineNum = null, pagenum = null;
        int dialogstyle = 0;
        Map<String, String> extraParameters = spec.getExtraParameters();

        if (null != extraParameters) {
            pagenum = extraParameters.get("pagenum");
            lineNum = extraParameters.get("idx");
            dialogstyle = stringUtils.intValue(extraParameters.get("dialogstyle"), 0);
        }
        int imageMode = spec.getImageMode();
        List<Image> images = spec.getImageList();
        String image = null;
        if (null != images && !images.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                jsonArray.put(images.get(i).getUrl());
            }
            image = jsonArray.toString();
        }
        boolean isLocal = spec.isFromQueue();
        String platform = requestContext.platform;
        String isNetWorkStr = null;
        // Same playableType mapping as the other builders: -1 to null, 2 to "1", otherwise "0".
        int cacheType = requestContext.playableType;
        if (cacheType == -1) {
            isNetWorkStr = null;
        } else if (cacheType == 2) {
            isNetWorkStr = "1";
        } else {
            isNetWorkStr = "0";
        }
        String packageName = spec.getPackageName();
        String materialType = requestContext.materialType;
        String slotId = requestContext.slotId;
        String pgtype = requestContext.pgtype;
        String buyerId = requestContext.buyerId;
        String playType = "null";
        String mediaStatus = null;
        String lockStatus = null;
        VideoReportInfo videoReportInfo = spec.getVideoReportInfo();
        if (videoReportInfo != null) {
            playType = videoReportInfo.getPlayType();
            mediaStatus = stringUtils.string(videoReportInfo.getMediaStatus());
            lockStatus = stringUtils.string(videoReportInfo.getLockStatus());
        }
        int sequence = requestContext.sequence;

        String videoUrl = spec.getVideoUrl();
        // Level 1 and 2 keep their digit; every other level is reported as "3".
        int level = requestContext.level;
        String levelFlag;
        if (level == 1) {
            levelFlag = "1";
        } else if (level == 2) {
            levelFlag = "2";
        } else {
            levelFlag = "3";
        }
        String group = requestContext.group;
        String adType = requestContext.adType;
        // endFlag is "1" when the spec reports its video completed, otherwise "0".
        String endFlag = spec.isVideoCompleted() ? "1" : "0";
        String requestReportTextTime = null;
        // For reward_video ads the time elapsed since presentTime, measured now, is sent as text;
        // other ad types send null.
        if ("reward_video".equals(adType)) {
            requestReportTextTime = stringUtils.string(System.currentTimeMillis() - requestContext.presentTime);
        }

        String except = requestContext.except;
        String traceId = requestContext.extraTag;

        FinalPlayReport finalPlayReport = new FinalPlayReport(sid, tittle, link, showSign
                , appName, appId, requestId, batch, desc
                , apkUrl, palyaUrl, gameType, icon, lineNum
                , imageMode, image, isLocal, isNetWorkStr, materialType
                , packageName, pagenum, pgtype, buyerId, platform
                , playType, sequence, dialogstyle, slotId, videoUrl
                , levelFlag, group, adType, endFlag, requestReportTextTime
                , mediaStatus, lockStatus, except, traceId);
        ReportDispatcher.getInstance().addReport(finalPlayReport);
    }

    /**
     * Backs reportFlag: a LoadReport carries only the boolean and the label, with no context and
     * no validation.
     */
    private static void reportSimple(boolean success, String label) {
        LoadReport request = new LoadReport(success, label);
        ReportDispatcher.getInstance().addReport(request);
    }

    /**
     * Builds a BiddingRequestReport for one material from a request; innerMaterial must be
     * non-null because its fields are read without a check.
     */
    public static void reportMaterial(RequestContext requestContext, IInnerMaterial innerMaterial, boolean filtered, String label, String refer, String source) {
        if (isInvalid(requestContext)) return;
        String link = innerMaterial.getUrl();
        String title = innerMaterial.getTitle();
        String advId = innerMaterial.getAdvId();
        String appName = innerMaterial.getAppName();
        String slotId = requestContext.slotId;
        String pgtype = requestContext.pgtype;
        int adCount = requestContext.adCount;
        String platform = requestContext.platform;
        String batch = requestContext.batch;
        int adReturnCount = requestContext.adReturnCount;
        long startTime = requestContext.requestTime;
        long endTime = requestContext.responseTime;
        // Request cost is responseTime minus requestTime, e.g. sent at 100 ms and answered at 350
        // ms gives 250.
        long costTime = endTime - startTime;
        int errorCode = requestContext.errorCode;
        String errorMessage = requestContext.errorMessage;
        String gameType = requestContext.gametype;
        String showSign = requestContext.showSign;
        String buyerId = requestContext.buyerId;
        String requestId = requestContext.requestId;
        String adType = requestContext.adType;
        String ecpmLevel = requestContext.ecpmLevel;
        String appId = requestContext.appId;
        int biddingPrice = requestContext.biddingprice;
        String expired = requestContext.expired;
        int sequence = requestContext.sequence;
        String except = requestContext.except;
        String initialId = requestContext.initialId;
        // filtered becomes "1" or "0" and fills the preLoadStr argument.
        String preLoadStr = filtered ? "1" : "0";

        String traceId = requestContext.extraTag;

        // label, refer and source are passed through unchanged at the end of the argument list.
        BiddingRequestReport report = new BiddingRequestReport(
                slotId
                , pgtype
                , adCount
                , platform
                , adReturnCount
                , costTime
                , batch
                , startTime
                , errorCode
                , errorMessage
                , gameType
                , requestContext.materialType
                , showSign
                , buyerId
                , ecpmLevel,
                appId
                , requestId
                , link
                , title
                , advId
                , appName
                , adType
                , endTime
                , expired
                , sequence
                , biddingPrice
                , except
                , initialId
                , preLoadStr
                , label
                , traceId
                , refer
                , source);
        ReportDispatcher.getInstance().addReport(report);
    }

    /**
     * Shared by reportContext and reportContextError, which differ only in isError.
     */
    private static void reportShow(RequestContext requestContext, boolean isError) {
        // The launch report uses only request-side fields, with no response time, error or
        // material data.
        if (isInvalid(requestContext)) return;
        String slotId = requestContext.slotId;
        String appId = requestContext.appId;
        String pgtype = requestContext.pgtype;
        int adCount = requestContext.adCount;
        String platform = requestContext.platform;
        String batch = requestContext.batch;
        int sequence = requestContext.sequence;
        String gameType = requestContext.gametype;
        String showSign = requestContext.showSign;
        String buyerId = requestContext.buyerId;
        String requestId = requestContext.requestId;
        String adType = requestContext.adType;
        int level = requestContext.level;
        String levelFlag;
        if (level == 1) {
            levelFlag = "1";
        } else if (level == 2) {
            levelFlag = "2";
        } else {
            levelFlag = "3";
        }

        String group = requestContext.group;
        // requestTime is the only timestamp this report carries.
        long requestTime = requestContext.requestTime;

        int biddingPrice = requestContext.biddingprice;
        String except = requestContext.except;
        String initialId = requestContext.initialId;
        String traceId = requestContext.extraTag;

        LaunchRequestReport report = new LaunchRequestReport(
                slotId
                , pgtype
                , adCount
                , platform
                , batch
                , sequence
                , gameType
                , requestContext.materialType
                , showSign
                , buyerId
                , appId
                , requestId
                , levelFlag
                , group
                , adType
                , requestTime
                , biddingPrice
                , except
                , initialId
                , traceId
                , isError);
        ReportDispatcher.getInstance().addReport(report);
    }

    /**
     * Wraps the JSON and url in a PollingConfigReportBiz aimed at reportUrl; CommonReportTask runs
     * it from the task queue.
     */
    private static void enqueueReport(String json, String url, String reportUrl) {
        PollingConfigReportBiz report = new PollingConfigReportBiz(reportUrl, json, url);
        CommonReportTask reportTask = new CommonReportTask(report);
        taskQueue.enqueue(reportTask);
    }

    /**
     * Summarises a whole result list in one FinishRequestReport; isPreload separates reportQueued
     * (true) from reportList (false).
     */
    private static void reportListInternal(RequestContext requestContext, List<?> o, boolean isPreload) {
        if (isInvalid(requestContext)) return;
        // A null or empty list leaves all three fields as the literal string "null".
        String titles = "null", adIds = "null", appNames = "null";
        if (null != o && !o.isEmpty()) {
            StringBuilder sbTitle = new StringBuilder();
            StringBuilder sbAdId = new StringBuilder();
            StringBuilder sbAppName = new StringBuilder();

            for (Object m : o) {
                // Each element must be an IInnerMaterial, otherwise the cast throws
                // ClassCastException and no report is sent.
                IInnerMaterial material = (IInnerMaterial) m;
                sbTitle.append(material.getTitle());
                sbTitle.append(",");
                sbAdId.append(material.getAdvId());
                sbAdId.append(",");
                sbAppName.append(material.getAppName());
                sbAppName.append(",");
            }
            String titleAppend = sbTitle.toString();
            // Each value is followed by a comma, so cutting at the last comma drops only the
            // trailing one: titles "A" and "B" build "A,B," and become "A,B"; a null title is
            // appended by StringBuilder as "null".
            if (titleAppend.length() > 0 && titleAppend.contains(",")) {
                titles = titleAppend.substring(0, titleAppend.lastIndexOf(","));
            }

            String adIdsAppend = sbAdId.toString();
            if (adIdsAppend.length() > 0 && adIdsAppend.contains(",")) {

                adIds = adIdsAppend.substring(0, adIdsAppend.lastIndexOf(","));
            }
            String appNameAppend = sbAppName.toString();
            if (appNameAppend.length() > 0 && appNameAppend.contains(",")) {
                appNames = appNameAppend.substring(0, appNameAppend.lastIndexOf(","));
            }
        }
        String slotId = requestContext.slotId;
        String pgtype = requestContext.pgtype;
        int adCount = requestContext.adCount;
        String platform = requestContext.platform;
        String batch = requestContext.batch;
        int adReturnCount = requestContext.adReturnCount;
        long startTime = requestContext.requestTime;
        long endTime = requestContext.responseTime;
        // Same cost as in reportMaterial: responseTime minus requestTime.
        long costTime = endTime - startTime;
        int errorCode = requestContext.errorCode;
        String errorMessage = requestContext.errorMessage;
        String gameType = requestContext.gametype;
        String showSign = requestContext.showSign;
        String buyerId = requestContext.buyerId;
        String requestId = requestContext.requestId;
        String adType = requestContext.adType;
        String ecpmLevel = requestContext.ecpmLevel;
        String appId = requestContext.appId;
        int biddingPrice = requestContext.biddingprice;
        String expired = requestContext.expired;
        int sequence = requestContext.sequence;
        String except = requestContext.except;
        String initialId = requestContext.initialId;
        String traceId = requestContext.extraTag;


        // Takes the joined titles, ad ids and app names where reportMaterial's
        // BiddingRequestReport takes the fields of a single material.
        FinishRequestReport finishRequestReport = new FinishRequestReport(
                slotId
                , pgtype
                , adCount
                , platform
                , adReturnCount
                , costTime
                , batch
                , startTime
                , errorCode
                , errorMessage
                , gameType
                , requestContext.materialType
                , showSign
                , buyerId
                , ecpmLevel,
                appId
                , requestId
                , titles
                , adIds
                , appNames
                , adType
                , endTime
                , expired
                , sequence
                , biddingPrice
                , except
                , initialId
                , traceId
                , isPreload);
        // As with the other builders, the report is only queued with ReportDispatcher here.
        ReportDispatcher.getInstance().addReport(finishRequestReport);

    }
}
