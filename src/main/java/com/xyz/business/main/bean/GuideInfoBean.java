/*
 * Read-only goal data. goals and default_capacity are ints that stay 0 when unset, while weight
 * stays text and can be null.
 */
package com.xyz.business.main.bean;

/**
 * 饮水目标（GUIDE_INFO_URL 的 data）：每日目标 goals（毫升）、默认杯量 default_capacity（毫升）、体重 weight（公斤）
 */
public class GuideInfoBean {
    private int goals;
    private int default_capacity;
    private String weight;

    public int getGoals() {
        return goals;
    }

    public int getDefault_capacity() {
        return default_capacity;
    }

    public String getWeight() {
        return weight;
    }
}
