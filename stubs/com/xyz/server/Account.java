/*
 * Server replacement for tests and the start command, not the real server: one account of
 * AppServer with its settings and drinks.
 */
package com.xyz.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An account: identity, login state, guide settings, cups, the drinks per day and what the app's
 * polling gives it.
 */
final class Account {

    /** A cup; the one in use is listed first. */
    static final class Cup {
        final String id;
        final String name;
        int capacity;
        boolean inUse;

        Cup(String id, String name, int capacity, boolean inUse) {
            this.id = id;
            this.name = name;
            this.capacity = capacity;
            this.inUse = inUse;
        }
    }

    /** The drinks of one day, with the goal in force when the last of them was recorded. */
    static final class DayLog {
        int ml;
        int count;
        int goal;
    }

    final String accid;
    final String mid;
    final String inviteCode;
    final String createTime;
    /** The device of a tourist account, else null. */
    final String deviceId;
    /** The accid of the inviting account, or null. */
    String invitedBy;

    /** The only login token that is valid now (null before the first login). */
    String token;
    String tsid;
    boolean loggedOff;

    /** The WeChat identity bound to this account; null for a tourist. */
    String unionid;
    String openid;
    String nickname;
    String sex = "0";
    String figureurl = "";

    String weight = "50";
    String physical = ActivityLevel.DEFAULT_ID;
    int goals;
    final List<Cup> cups = new ArrayList<>();
    final TreeMap<LocalDate, DayLog> days = new TreeMap<>();
    /** What the app's polling answers, by part (see {@link PollingApi}); empty until set. */
    final Map<String, Object> polling = new LinkedHashMap<>();

    Account(String accid, String mid, String inviteCode, String createTime, String deviceId) {
        this.accid = accid;
        this.mid = mid;
        this.inviteCode = inviteCode;
        this.createTime = createTime;
        this.deviceId = deviceId;
        this.nickname = "游客" + accid.substring(Math.max(0, accid.length() - 4));
        this.goals = ActivityLevel.byId(physical).goalFor(Double.parseDouble(weight));
        cups.add(new Cup("1", "常用水杯", 250, true));
        cups.add(new Cup("2", "保温杯", 400, false));
        cups.add(new Cup("3", "运动水壶", 600, false));
    }

    /** "2" (WeChat) once WeChat is bound, else "0" (tourist). */
    String usertype() {
        return unionid == null ? "0" : "2";
    }

    Cup cupInUse() {
        for (Cup cup : cups) {
            if (cup.inUse) {
                return cup;
            }
        }
        return cups.get(0);
    }

    Cup cup(String id) {
        for (Cup cup : cups) {
            if (cup.id.equals(id)) {
                return cup;
            }
        }
        return null;
    }

    /** Sets the daily goal; today's log, if any, takes it too. */
    void setGoals(int goals, LocalDate today) {
        this.goals = goals;
        DayLog log = days.get(today);
        if (log != null) {
            log.goal = goals;
        }
    }

    /** Adds a drink of ml to that day; returns the day's total. */
    int addDrink(LocalDate day, int ml) {
        DayLog log = days.get(day);
        if (log == null) {
            log = new DayLog();
            days.put(day, log);
        }
        log.ml += ml;
        log.count++;
        log.goal = goals;
        return log.ml;
    }
}
