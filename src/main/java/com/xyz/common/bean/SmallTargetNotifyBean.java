/*
 * Read-only tree parsed from the stored JSON: one menu holding three lists of reminder entries,
 * each entry a set of string fields. Nothing here schedules or validates anything. The class only
 * exposes what the JSON held, through getters with no setters, so every value comes from
 * deserialisation.
 */
package com.xyz.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The small-target reminder configuration stored as JSON under "small_target_notify_info": the
 * reminders of time slots 2, 3 and 4 in the lists a2, a3 and a4.
 */
public class SmallTargetNotifyBean {
    /**
     * Null when the JSON has no menu key; unlike the lists below, no empty default is put in its
     * place.
     */
    private TargetMenu menu;

    public TargetMenu getMenu() {
        return menu;
    }

    public static class TargetMenu {
        private List<SmallTargetData> a2;
        private List<SmallTargetData> a3;
        private List<SmallTargetData> a4;

        /** Never null: a slot left out of the JSON has no reminders. */
        public List<SmallTargetData> getA2() {
            // A missing slot yields a new empty list on every call, so adding to the returned list
            // stores nothing.
            return a2 == null ? new ArrayList<SmallTargetData>() : a2;
        }

        public List<SmallTargetData> getA3() {
            return a3 == null ? new ArrayList<SmallTargetData>() : a3;
        }

        public List<SmallTargetData> getA4() {
            return a4 == null ? new ArrayList<SmallTargetData>() : a4;
        }
    }

    /**
     * One reminder: its "HH:mm" time, whether it is on ("1"), its type, the weekdays it runs on,
     * its title, the id of its text, and the page a click opens when open_style is "1".
     */
    public static class SmallTargetData implements Serializable {
        /**
         * All fields stay strings exactly as the JSON gives them; no parsing happens here, so a
         * malformed time or flag reaches callers unchanged.
         */
        private String time_dian;
        private String open;
        private String act_type;
        private String week;
        private String title;
        private String des_id;
        private String open_style;
        private String url;
        private String time_slot;

        public String getTime_dian() {
            return time_dian;
        }

        public String getOpen() {
            return open;
        }

        public String getAct_type() {
            return act_type;
        }

        public String getWeek() {
            return week;
        }

        public String getTitle() {
            return title;
        }

        public String getDes_id() {
            return des_id;
        }

        public String getOpen_style() {
            return open_style;
        }

        public String getUrl() {
            return url;
        }

        public String getTime_slot() {
            return time_slot;
        }
    }
}
