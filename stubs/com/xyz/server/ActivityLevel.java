/*
 * Server replacement for tests and the start command, not the real server: the activity levels
 * and the daily-goal formula of AppServer.
 */
package com.xyz.server;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One daily activity level: id, the two texts the guide shows, and millilitres of water per kg of
 * body weight. The daily goal is weight × factor, rounded to the nearest 50 ml.
 */
final class ActivityLevel {

    static final List<ActivityLevel> ALL = Collections.unmodifiableList(Arrays.asList(
            new ActivityLevel("1", "久坐少动", "每天运动少于30分钟", 30, 0x4FC3F7),
            new ActivityLevel("2", "轻度活动", "每天运动30至60分钟", 35, 0x66BB6A),
            new ActivityLevel("3", "中度活动", "每天运动1至2小时", 40, 0xFFA726),
            new ActivityLevel("4", "高强度活动", "每天运动2小时以上", 45, 0xEF5350)));

    /** The level of a new account. */
    static final String DEFAULT_ID = "2";

    final String id;
    final String name;
    final String name2;
    final int mlPerKg;
    /** RGB of the level's placeholder icon. */
    final int color;

    private ActivityLevel(String id, String name, String name2, int mlPerKg, int color) {
        this.id = id;
        this.name = name;
        this.name2 = name2;
        this.mlPerKg = mlPerKg;
        this.color = color;
    }

    /** The level with that id, or null. */
    static ActivityLevel byId(String id) {
        for (ActivityLevel level : ALL) {
            if (level.id.equals(id)) {
                return level;
            }
        }
        return null;
    }

    /** The daily goal in ml: weight × factor, to the nearest 50 ml. E.g. 60 kg at 35 = 2100. */
    int goalFor(double weightKg) {
        return (int) Math.round(weightKg * mlPerKg / 50.0) * 50;
    }
}
