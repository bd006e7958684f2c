/*
 * Mutable set of public fields with no logic and no synchronization, so whoever writes and reads
 * it must keep their own order and threads. Numbers start at 0, booleans at false and objects at
 * null, and a report sees these defaults for any field nobody set. The fields group into the
 * request, the plan copied from SlotPlan, network-specific load settings, the outcome, and values
 * used only by reports. biddingprice and platform are also read by getAdValueParamInfo,
 * EmbeddedMaterial.getPlatform and SplashMaterial.getBiddingprice.
 */
package com.xyz.sdk.e.mediation.source;

import com.mbridge.msdk.mbbid.out.BidResponsed;

/**
 * Everything known about one request to one network: filled in by the mediation before the load,
 * read by the network loaders, completed with the outcome and read again by the reports. Each
 * comment names the report key the field fills.
 */
public class RequestContext {

    // ---- the request

    /** triggerid. */
    public String requestId;
    /** The request id of the splash load that presented the material (triggeridlink). */
    public String loadRequestId;
    /** pagetype. */
    public String pgtype;
    /** adtype ("splash", "reward_video", "feed", ...). */
    public String adType;
    /** gametype. */
    public String gametype;
    /** except ("1" or not). */
    public String except;
    /** batch. */
    public String batch;
    /** Position of the plan in the waterfall, from 1 (priority). */
    public int sequence;
    /** The mediation position (the manager's slot code). */
    public String posId;
    public String displayPosId;
    /** "1" when the app came back from the background. */
    public String fromBackground;
    public String splashTitle;
    public String splashDesc;
    /** useTest. */
    public String extraTag;
    public boolean unpriced;
    /** Number of ads asked for (adcount). */
    public int adCount;
    /** Requested ad size (slotwidth, slotheight). */
    public int slotWidth;
    /**
     * Like slotWidth, stays 0 when the caller gave no size.
     */
    public int slotHeight;

    // ---- the plan (copied from SlotPlan)

    /** platform. */
    public String platform;
    /** appid. */
    public String appId;
    /** The network's placement id (tagid). */
    public String slotId;
    public String style;
    public String renderMode;
    /** level. */
    public int level;
    public int weight;
    public String tag;
    public String strategy;
    /** group. */
    public String group;
    public String channel;
    /** biddingprice. */
    public int biddingprice;

    // ---- network specifics

    public String userId;
    public String mediaExtra;
    public String rewardName;
    /**
     * Stays 0 unless a loader or the mediation sets it, like every int field here.
     */
    public int rewardAmount;
    public long timeout;
    public int imageWidth;
    public int imageHeight;
    /**
     * Float, unlike the int image sizes, so fractional express sizes pass through unchanged.
     */
    public float expressWidth;
    public float expressHeight;
    /** The request is a bidding request. */
    public boolean isBidding;
    public boolean serverBidding;
    /**
     * Null unless filled, so a loader that reads its token must check for null first.
     */
    public BidInfo bidInfo;
    /** A bid response is present in bidResponse. */
    public boolean hasBidResponse;
    /**
     * Set together with hasBidResponse; read it only when that flag is true.
     */
    public BidResponsed bidResponse;

    // ---- the outcome

    /** starttime. */
    public long requestTime;
    /** backts. */
    public long responseTime;
    /** showts. */
    public long presentTime;
    /** 1 loaded, 0 failed. */
    public int status;
    /** errorcode. */
    public int errorCode;
    /** errormessage. */
    public String errorMessage;
    /** istimeout ("1" when the answer came after the deadline). */
    public String expired;
    /** ecpmlevel. */
    public String ecpmLevel;
    /** ispalyable (2 means playable). */
    public int playableType;
    public String extra;

    // ---- report-only values

    /** adreturn: the number of ads the network's answer held. */
    public int adReturnCount;
    /** isretreatad. */
    public String materialType;
    /** did. */
    public String showSign;
    /** pid. */
    public String buyerId;
    /** platformver. */
    public String initialId;
    /** secondshow. */
    public String priceLevel;
    /** Report configuration handed to ReportValidator.shouldSkip. */
    public String reportConfig;
}
