/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the ad server answered for one ad: its price, landing page, creative id and creative, also
 * as raw JSON ({"materials": {"img_url", "adv_name", "title", "description"}}).
 */
public class BidInfo {
    private final long bidPrice;
    private final String clickThroughUrl;
    private final String creativeId;
    private final CreativeItem creativeItem;
    private final String description;
    private final String advertiser;

    public BidInfo(long bidPrice, String clickThroughUrl, String creativeId, CreativeItem creativeItem,
                   String description, String advertiser) {
        this.bidPrice = bidPrice;
        this.clickThroughUrl = clickThroughUrl;
        this.creativeId = creativeId;
        this.creativeItem = creativeItem;
        this.description = description;
        this.advertiser = advertiser;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public String getRawJsonStr() {
        try {
            // The JSON is rebuilt here from the fields, holding only materials with four keys,
            // rather than being the ad server's answer kept as it came.
            JSONObject materials = new JSONObject()
                    .put("img_url", creativeItem.getImageUrl())
                    .put("adv_name", advertiser)
                    .put("title", creativeItem.getTitle())
                    .put("description", description);
            return new JSONObject().put("materials", materials).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
