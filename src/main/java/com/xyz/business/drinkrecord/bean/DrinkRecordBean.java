/*
 * Holds the drink-record response that DrinkRecordLoader maps from the JSON data object. It
 * carries summary counts, a server time value and a list of per-day WeekRecordBean entries.
 * DrinkRecordAdapter and DrinkRecordHolder render that list against the goals value. Both classes
 * are Serializable, so the whole record can be passed as one object.
 */
package com.xyz.business.drinkrecord.bean;

import java.io.Serializable;
import java.util.List;

public class DrinkRecordBean implements Serializable {

    /**
     * These counts default to 0 when nothing sets them.
     */
    private int today_drink_num = 0; // 今天喝水量
    private int goals = 0; // 目标
    private int daka_zuigao_record = 0;
    private int lianxudaka_times = 0; // 已经连续打卡
    private int next_daka = 0; // 距离下一个打卡天数
    /**
     * This list can be null when nothing sets it, and the adapter treats a null list as an empty
     * one.
     */
    private List<WeekRecordBean> week_record;
    /**
     * Kept as a long and only read or written through its getter and setter here.
     */
    private long now_time;

    public int getToday_drink_num() {
        return today_drink_num;
    }

    public void setToday_drink_num(int today_drink_num) {
        this.today_drink_num = today_drink_num;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getDaka_zuigao_record() {
        return daka_zuigao_record;
    }

    public void setDaka_zuigao_record(int daka_zuigao_record) {
        this.daka_zuigao_record = daka_zuigao_record;
    }

    public int getLianxudaka_times() {
        return lianxudaka_times;
    }

    public void setLianxudaka_times(int lianxudaka_times) {
        this.lianxudaka_times = lianxudaka_times;
    }

    public int getNext_daka() {
        return next_daka;
    }

    public void setNext_daka(int next_daka) {
        this.next_daka = next_daka;
    }

    public List<WeekRecordBean> getWeek_record() {
        return week_record;
    }

    public long getNow_time() {
        return now_time;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    public void setWeek_record(List<WeekRecordBean> week_record) {
        this.week_record = week_record;
    }

    /**
     * One day's entry. The holder shows the last two characters of date, draws a check icon when
     * status is 1, and uses today_drink_num as progress against the goal.
     */
    public static class WeekRecordBean implements Serializable {

        private String date;
        /**
         * Read by DrinkRecordHolder as the progress bar value, so a day above the goal fills the
         * bar completely.
         */
        private int today_drink_num;
        /**
         * status : 1 已打卡
         */
        private int status;
        private String week;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getToday_drink_num() {
            return today_drink_num;
        }

        public void setToday_drink_num(int today_drink_num) {
            this.today_drink_num = today_drink_num;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
