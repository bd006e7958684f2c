/*
 * Read-only data with getters and no setters, so every value comes from parsing the JSON.
 */
package com.xyz.common.bean;

/**
 * A habit clock-in reminder, carried as JSON in the "key_habit_clockin_data" extra of the
 * notification's intents: its notification id, text, and the page its click opens.
 */
public class LocalAlarmNotifyBean {
    /**
     * Serves as both the notification id and the click intent's request code, so two reminders
     * with equal ids replace each other.
     */
    private int id;
    private String title;
    private String content;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
