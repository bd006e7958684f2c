package com.xyz.business.main.bean;

/**
 * The guide's result from the server (GUIDE_INFO_URL): the daily goal and the default cup for the
 * weight and activity level sent.
 */
public class GuideInfoBean {
    /** Daily goal in ml. */
    private int goals;
    /** Capacity of the cup in use in ml. */
    private int default_capacity;
    /** Weight in kg as the server stored it. */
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
