/*
 * Server replacement for tests and the start command, not the real server: the drink record
 * endpoint and the recording of drinks.
 */
package com.xyz.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The drink record of the token's account, computed from the drinks held per day. A goal day is a
 * day whose drinks reach the goal in force that day (today: the current goal).
 */
final class DrinkApi {

    static final String DRINK_RECORD = "/drink/record";

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final Accounts accounts;

    DrinkApi(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        router.api(DRINK_RECORD, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return record(accounts.byToken(params.get("lt")), LocalDate.now());
            }
        });
    }

    /** Adds a drink of ml (> 0) to the account's day; returns the day's total. */
    static int recordDrink(Account account, LocalDate day, int ml) {
        if (ml <= 0) {
            throw new IllegalArgumentException("ml must be positive: " + ml);
        }
        return account.addDrink(day, ml);
    }

    /**
     * DrinkRecordBean: today_drink_num, goals, daka_zuigao_record (best streak of goal days),
     * lianxudaka_times (current streak: up to today if today is a goal day, else up to
     * yesterday), next_daka (days until the next check-in: 0 while today's goal is open, 1 once
     * it is reached), now_time (epoch ms) and week_record for Monday to Sunday of this week.
     */
    static Map<String, Object> record(Account account, LocalDate today) {
        Account.DayLog todayLog = account.days.get(today);
        int current = currentStreak(account, today);
        List<Object> week = new ArrayList<>();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            Account.DayLog log = account.days.get(day);
            week.add(Json.obj(
                    "date", day.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    "today_drink_num", log == null ? 0 : log.ml,
                    "status", isGoalDay(account, day, today) ? 1 : 0,
                    "week", WEEK_NAMES[i]));
        }
        return Json.obj(
                "today_drink_num", todayLog == null ? 0 : todayLog.ml,
                "goals", account.goals,
                "daka_zuigao_record", Math.max(current, bestStreak(account, today)),
                "lianxudaka_times", current,
                "next_daka", isGoalDay(account, today, today) ? 1 : 0,
                "now_time", System.currentTimeMillis(),
                "week_record", week);
    }

    private static boolean isGoalDay(Account account, LocalDate day, LocalDate today) {
        Account.DayLog log = account.days.get(day);
        if (log == null) {
            return false;
        }
        int goal = day.equals(today) || log.goal <= 0 ? account.goals : log.goal;
        return goal > 0 && log.ml >= goal;
    }

    private static int currentStreak(Account account, LocalDate today) {
        LocalDate day = isGoalDay(account, today, today) ? today : today.minusDays(1);
        int streak = 0;
        while (isGoalDay(account, day, today)) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    private static int bestStreak(Account account, LocalDate today) {
        int best = 0;
        int run = 0;
        LocalDate previous = null;
        for (LocalDate day : account.days.keySet()) {
            if (!isGoalDay(account, day, today)) {
                run = 0;
            } else {
                run = previous != null && previous.plusDays(1).equals(day) && run > 0 ? run + 1 : 1;
                best = Math.max(best, run);
            }
            previous = day;
        }
        return best;
    }
}
