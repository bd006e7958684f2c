/*
 * Server replacement for tests and the start command, not the real server: the ad SDK's slot
 * configuration (what DefaultMediationManager.pollingAdvConfig fetches).
 */
package com.xyz.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /advertisement-cloud-new-api/data/adv.data (the SDK's default polling link) answers the slot
 * configuration as plain JSON (read by com.xyz.sdk.e.mediation.config.ConfigHelper):
 * <pre>
 * {"slots": {"&lt;page type&gt;": {"configOn": true, "overtime": ms, "coinRange": "",
 *            "numOfReq": 1, "useTest": "0", "plans": [plan, ...], "unpricedPlans": [plan, ...]}},
 *  "multiple": {"&lt;page type&gt;": {"feed": "&lt;page type&gt;", "reward_video": ..., ...}},
 *  "report": {"split": true, "queueSize": 0, "maxSize": 0, "delayed": 0}}
 * plan: {"platform", "adType", "style", "appId", "slotId", "level", "weight", "biddingPrice",
 *        "floorPrice", ...}
 * </pre>
 * The default configuration names CSJ ("toutiaosdk") with placeholder ids: "open" (splash),
 * "rewardvideonormal" (reward video), and a page type for each other ad type.
 */
final class AdConfigApi {
    static final String PATH = "/advertisement-cloud-new-api/data/adv.data";
    private static final String CSJ = "toutiaosdk";
    private static final String APP_ID = "YOUR_APP_ID";

    private final Map<String, Map<String, Object>> slots = new LinkedHashMap<>();
    private final Map<String, Object> multiple = new LinkedHashMap<>();

    AdConfigApi() {
        page("open", 3000, plan("splash", "splash", "YOUR_SPLASH_SLOT_ID"));
        page("rewardvideonormal", 10000, plan("reward_video", "reward_video", "YOUR_REWARD_VIDEO_SLOT_ID"));
        page("interstitialnormal", 5000, plan("interstitial", "interstitial", "YOUR_INTERSTITIAL_SLOT_ID"));
        page("fullvideonormal", 10000, plan("interstitial_full_video", "interstitial_fullscreen_video",
                "YOUR_FULL_VIDEO_SLOT_ID"));
        page("srinterstitialnormal", 5000, plan("interstitial", "interstitial_self_render",
                "YOUR_SR_INTERSTITIAL_SLOT_ID"));
        page("feednormal", 5000, plan("feed", "feed", "YOUR_FEED_SLOT_ID"));
        page("drawvideonormal", 5000, plan("draw_video_feed", "draw_video_feed", "YOUR_DRAW_VIDEO_SLOT_ID"));
        page("bannernormal", 5000, plan("banner", "banner", "YOUR_BANNER_SLOT_ID"));
        multiple.put("multiplenormal", Json.obj(
                "feed", "feednormal",
                "reward_video", "rewardvideonormal",
                "interstitial", "interstitialnormal",
                "interstitial_full_video", "fullvideonormal"));
    }

    void register(Router router) {
        router.add(PATH, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.json(Json.obj(
                        "slots", slots,
                        "multiple", multiple,
                        "report", Json.obj("split", true, "queueSize", 0, "maxSize", 0, "delayed", 0)));
            }
        });
    }

    /**
     * Replaces the page type's priced plans (a new page type gets the defaults of the others);
     * null removes the page type.
     */
    void setPlans(String pageType, List<Map<String, Object>> plans) {
        setPlans(pageType, "plans", plans);
    }

    /** Replaces the page type's unpriced plans, as setPlans does the priced ones. */
    void setUnpricedPlans(String pageType, List<Map<String, Object>> plans) {
        setPlans(pageType, "unpricedPlans", plans);
    }

    private void setPlans(String pageType, String key, List<Map<String, Object>> plans) {
        if (plans == null) {
            slots.remove(pageType);
            return;
        }
        Map<String, Object> page = slots.get(pageType);
        if (page == null) {
            page = page(pageType, 5000);
        }
        List<Object> copy = new ArrayList<>();
        for (Map<String, Object> plan : plans) {
            copy.add(new LinkedHashMap<>(plan));
        }
        page.put(key, copy);
    }

    private Map<String, Object> page(String pageType, long overtime, Object... plans) {
        List<Object> list = new ArrayList<>();
        for (Object plan : plans) {
            list.add(plan);
        }
        Map<String, Object> page = Json.obj(
                "configOn", true,
                "overtime", overtime,
                "coinRange", "",
                "numOfReq", 1,
                "useTest", "0",
                "plans", list,
                "unpricedPlans", new ArrayList<>());
        slots.put(pageType, page);
        return page;
    }

    private static Map<String, Object> plan(String adType, String style, String slotId) {
        return Json.obj(
                "platform", CSJ,
                "adType", adType,
                "style", style,
                "appId", APP_ID,
                "slotId", slotId,
                "level", 1,
                "weight", 100,
                "biddingPrice", 100,
                "floorPrice", 0);
    }
}
