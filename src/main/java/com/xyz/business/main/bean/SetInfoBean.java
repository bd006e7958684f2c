/*
 * goals, weight and physical have setters so the app can change them locally. The two lists stay
 * as parsed and can be null, and all numbers stay text.
 */
package com.xyz.business.main.bean;

import java.util.List;

/**
 * The account's settings from the server (GUIDE_DATA_URL): daily goal, weight, activity level id
 * (physical), the activity levels to choose from and the cups, the one in use first.
 */
public class SetInfoBean {
    private String goals;
    private String weight;
    /**
     * Holds the id of one entry in daily_physical_activity; match it against GuideMotionBean.getId
     * to find the chosen level.
     */
    private String physical;
    private List<GuideMotionBean> daily_physical_activity;
    private List<CupBean> cup_list;

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPhysical() {
        return physical;
    }

    public void setPhysical(String physical) {
        this.physical = physical;
    }

    public List<GuideMotionBean> getDaily_physical_activity() {
        return daily_physical_activity;
    }

    public List<CupBean> getCup_list() {
        return cup_list;
    }
}
