/*
 * Keeps one in-memory ReminderConfig, loaded once from the prefs key key_cache_drink_reminder as
 * JSON. When nothing is stored or parsing yields null, it falls back to
 * ReminderUtil.createDefaultConfig. Getters return the live config objects. Callers that mutate
 * them, as ReminderManager does with event ids and open flags, must call save() to persist the
 * change. The setters replace one part and immediately write the whole config back under the same
 * key.
 */
package com.xyz.business.drinkreminder.manager;

import android.text.TextUtils;

import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.drinkreminder.bean.AfterDrinkUnReminder;
import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.bean.IntervalReminderBean;
import com.xyz.business.drinkreminder.bean.ReminderConfig;
import com.xyz.business.drinkreminder.bean.TimeRange;
import com.xyz.business.drinkreminder.bean.WeekRange;
import com.xyz.business.drinkreminder.util.ReminderUtil;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒配置缓存
 */
public class ReminderCache {

    private ReminderConfig config;

    public ReminderCache() {
        String json = PrefsStore.getString("key_cache_drink_reminder", "");
        if (!TextUtils.isEmpty(json)) {
            config = JsonUtils.fromJson(json, ReminderConfig.class);
        }
        // Covers both an empty stored string and a fromJson result of null, so config is non-null
        // after construction.
        if (config == null) {
            config = ReminderUtil.createDefaultConfig();
        }
    }

    public ReminderConfig getConfig() {
        return config;
    }

    public TimeRange getRemindTimeRange() {
        return config.getRemindTimeRange();
    }

    public TimeRange getUnRemindTimeRange() {
        return config.getUnRemindTimeRange();
    }

    public WeekRange getWeekRange() {
        // A null weekRange is replaced here so addEvent can call isOpen() without a check. The new
        // object is only written out on the next save.
        if (config.getWeekRange() == null) {
            config.setWeekRange(new WeekRange());
        }
        return config.getWeekRange();
    }

    public AfterDrinkUnReminder getAfterDrinkUnReminder() {
        return config.getAfterDrinkUnReminder();
    }

    public List<CalendarReminderBean> getCalendarReminderList() {
        return config.getCalendarReminderList();
    }

    public IntervalReminderBean getIntervalReminder() {
        return config.getIntervalReminder();
    }

    public boolean isPlanCompleteUnRemind() {
        return config.isPlanCompleteUnRemind();
    }

    public void setCalendarReminderList(List<CalendarReminderBean> calendarReminderList) {
        // Null becomes an empty list, so syncEvents and disableAll can iterate the result without
        // a null check.
        if (calendarReminderList == null) {
            calendarReminderList = new ArrayList<>();
        }
        config.setCalendarReminderList(calendarReminderList);
        saveConfig(config);
    }

    public void setIntervalReminder(IntervalReminderBean intervalReminder) {
        // Null is ignored and the previous interval reminder kept, because syncEvents and
        // disableAll dereference it directly.
        if (intervalReminder == null) {
            return;
        }
        config.setIntervalReminder(intervalReminder);
        saveConfig(config);
    }

    public void setPlanCompleteUnRemind(boolean isOpen) {
        config.setPlanCompleteUnRemind(isOpen);
        saveConfig(config);
    }

    /**
     * Every caller passes the config field itself, so this writes the same JSON as save(). Both
     * methods lock this instance, so their encode-and-write steps never run at the same time.
     */
    synchronized private void saveConfig(ReminderConfig config) {
        PrefsStore.putString("key_cache_drink_reminder", JsonUtils.toJson(config));
    }

    public synchronized void save() {
        PrefsStore.putString("key_cache_drink_reminder", JsonUtils.toJson(config));
    }
}
