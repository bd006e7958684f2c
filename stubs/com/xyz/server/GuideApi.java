/*
 * Server replacement for tests and the start command, not the real server: the guide and profile
 * endpoints (settings, daily goal, cup capacity).
 */
package com.xyz.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Guide and profile settings of the token's account: weight, activity level, goal and cups. */
final class GuideApi {

    static final String GUIDE_DATA = "/drink/guide/data";
    static final String GUIDE_INFO = "/drink/guide/info";
    static final String CUP_CAPACITY = "/drink/cup/capacity";

    static final double MIN_WEIGHT = 20;
    static final double MAX_WEIGHT = 120;
    static final int MIN_CAPACITY = 100;
    static final int MAX_CAPACITY = 1000;

    private final Accounts accounts;
    private final AppServer server;

    GuideApi(Accounts accounts, AppServer server) {
        this.accounts = accounts;
        this.server = server;
    }

    void register(Router router) {
        router.api(GUIDE_DATA, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return settings(accounts.byToken(params.get("lt")));
            }
        });
        router.api(GUIDE_INFO, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return guideInfo(accounts.byToken(params.get("lt")), params);
            }
        });
        router.api(CUP_CAPACITY, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return cupCapacity(accounts.byToken(params.get("lt")), params);
            }
        });
    }

    /** SetInfoBean: goals, weight, physical, daily_physical_activity[], cup_list[]. */
    private Map<String, Object> settings(Account account) {
        List<Object> levels = new ArrayList<>();
        for (ActivityLevel level : ActivityLevel.ALL) {
            levels.add(Json.obj(
                    "id", level.id,
                    "name", level.name,
                    "name2", level.name2,
                    "url1", StaticFiles.activityIconUrl(server.baseUrl(), level.id, false),
                    "url2", StaticFiles.activityIconUrl(server.baseUrl(), level.id, true)));
        }
        return Json.obj(
                "goals", String.valueOf(account.goals),
                "weight", account.weight,
                "physical", account.physical,
                "daily_physical_activity", levels,
                "cup_list", cupList(account));
    }

    /**
     * weight (kg, 20–120) and physical (level id); an absent one keeps the stored value. Stores
     * both and the goal they give; answers GuideInfoBean {goals, default_capacity, weight}.
     */
    private Map<String, Object> guideInfo(Account account, ApiParams params) {
        String weight = account.weight;
        double kg = Double.parseDouble(weight);
        if (params.has("weight")) {
            try {
                kg = Double.parseDouble(params.get("weight").trim());
            } catch (NumberFormatException e) {
                throw ApiError.badParam("体重格式错误");
            }
            if (!(kg >= MIN_WEIGHT && kg <= MAX_WEIGHT)) {
                throw ApiError.badParam("体重需在20至120公斤之间");
            }
            weight = formatKg(kg);
        }
        String physical = params.has("physical") ? params.get("physical").trim() : account.physical;
        ActivityLevel level = ActivityLevel.byId(physical);
        if (level == null) {
            throw ApiError.badParam("运动量不存在");
        }
        account.weight = weight;
        account.physical = physical;
        account.setGoals(level.goalFor(kg), LocalDate.now());
        return Json.obj(
                "goals", account.goals,
                "default_capacity", account.cupInUse().capacity,
                "weight", account.weight);
    }

    /** cup_id and capacity (ml, 100–1000): stores it; answers the cup list as JSON text. */
    private String cupCapacity(Account account, ApiParams params) {
        Account.Cup cup = account.cup(params.require("cup_id", "缺少杯子"));
        if (cup == null) {
            throw ApiError.badParam("杯子不存在");
        }
        int capacity;
        try {
            capacity = Integer.parseInt(params.require("capacity", "缺少容量"));
        } catch (NumberFormatException e) {
            throw ApiError.badParam("容量格式错误");
        }
        if (capacity < MIN_CAPACITY || capacity > MAX_CAPACITY) {
            throw ApiError.badParam("容量需在100至1000毫升之间");
        }
        cup.capacity = capacity;
        return Json.GSON.toJson(cupList(account));
    }

    /** CupBean list {id, name, capacity, status ("1" = in use)}, the cup in use first. */
    private static List<Object> cupList(Account account) {
        List<Object> list = new ArrayList<>();
        Account.Cup inUse = account.cupInUse();
        list.add(cupJson(inUse));
        for (Account.Cup cup : account.cups) {
            if (cup != inUse) {
                list.add(cupJson(cup));
            }
        }
        return list;
    }

    private static Object cupJson(Account.Cup cup) {
        return Json.obj(
                "id", cup.id,
                "name", cup.name,
                "capacity", String.valueOf(cup.capacity),
                "status", cup.inUse ? "1" : "0");
    }

    /** "60" for 60.0, "60.5" for 60.5 (one decimal at most). */
    private static String formatKg(double kg) {
        double rounded = Math.round(kg * 10) / 10.0;
        if (rounded == Math.rint(rounded)) {
            return String.valueOf((long) rounded);
        }
        return String.valueOf(rounded);
    }
}
