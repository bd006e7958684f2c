/*
 * A plain, mutable holder of one placement's values, filled by RemoteSlotConfig's parser or by
 * CustomSlotConfig.add, with no checks on them.
 */
package com.xyz.sdk.e.mediation.config;

/**
 * One network placement in a slot's configuration. The mediation copies these values into the
 * RequestContext of each request.
 */
public class SlotPlan {

    /** Network key ("toutiaosdk", "mtgsdk", ...). */
    public String platform;
    /** Ad type ("splash", "reward_video", "feed", ...). */
    public String adType;
    public String style;
    public String renderMode;
    public String appId;
    /** The network's placement id. */
    public String slotId;
    /**
     * Among plans with equal bidding prices, RemoteSlotConfig.shuffle puts the lower level first.
     */
    public int level;
    /**
     * The relative chance of coming first among plans with equal price and level; values below 1
     * count as 1.
     */
    public int weight;
    public String tag;
    public String strategy;
    public String group;
    public String channel;
    /** Price of a priced plan. */
    public int biddingPrice;
    /** Lowest accepted price of an unpriced plan. */
    public int floorPrice;
    /** Set by the waterfall on the first plan of each group. */
    public boolean groupStart;
}
