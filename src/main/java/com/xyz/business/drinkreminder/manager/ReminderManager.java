/*
 * Singleton that mirrors the cached drink reminders into the system calendar through
 * CalendarReminder. syncEvents runs on a background thread. It deletes each timed reminder's
 * stored event and every event titled eventTitle, then re-adds the filtered open timed and
 * interval reminders and saves the returned event ids into the cache. addEvent builds each start
 * time from the reminder's hour and minute, shifting it by whole days for the plan-complete,
 * after-drink and weekend pauses. Calendar work is skipped when calendar permission is missing.
 * One ReminderCallback can be registered for change and removal notices.
 */
package com.xyz.business.drinkreminder.manager;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.drinkreminder.bean.AfterDrinkUnReminder;
import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.callback.CompletionCallback;
import com.xyz.business.drinkreminder.callback.ReminderCallback;
import com.xyz.business.drinkreminder.util.ReminderUtil;
import com.xyz.common.navigation.CalendarReminder;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.lib.common.utils.ThreadUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 饮水提醒保存（添加与删除）到系统日历
 */
public class ReminderManager {
    private static ReminderManager instance;
    private ReminderCallback callback;
    private ReminderCache cache;

    /**
     * Every inserted event gets this title. syncEvents and disableAll delete by it, which also
     * removes interval events whose ids were never used for deletion.
     */
    public static String eventTitle = "该喝水啦";

    private ReminderManager() {
        this.cache = new ReminderCache();
    }

    /**
     * Double-checked locking: the constructor, which loads the cache from prefs, runs at most once
     * under the class lock.
     */
    public static ReminderManager getInstance() {
        if (instance == null) {
            synchronized (ReminderManager.class) {
                if (instance == null) {
                    instance = new ReminderManager();
                }
            }
        }
        return instance;
    }

    public ReminderCache getCache() {
        return cache;
    }


    /**
     * 重新同步系统日历中的提醒事件：先删除已有事件，再按当前配置重新添加
     */
    public void syncEvents(Context context) {
        // Without permission it returns before starting the thread, leaving both the calendar and
        // the cached ids untouched.
        if (!CalendarReminder.hasCalendarPermission(context)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // 先删除定时提醒
                for (CalendarReminderBean reminder : cache.getCalendarReminderList()) {
                    // deleteEvent skips reminders that have no stored event id.
                    deleteEvent(context, reminder);
                }
                // 删除间隔提醒
                CalendarReminder.deleteEventsByTitle(context, eventTitle);

                // 新建定时提醒
                List<CalendarReminderBean> reminders = ReminderUtil.filterReminders(cache.getCalendarReminderList(), cache.getConfig());
                // filterReminders may return null or an empty list, in which case no timed events
                // are added and nothing more is saved in this block.
                if (reminders != null && !reminders.isEmpty()) {
                    for (CalendarReminderBean reminder : reminders) {
                        // Closed reminders are skipped, so they get no new event.
                        if (reminder.isOpen()) {
                            addEvent(context, reminder, new CalendarReminder.CalendarCallback() {
                                @Override
                                public void onSuccess(long eventId) {
                                    reminder.setEventId(String.valueOf(eventId));
                                    cache.save();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }
                    // Runs once the loop has issued every addEvent for the filtered list, copying
                    // between the filtered list and the cached list, then saves the cache again.
                    ReminderUtil.copyEventIds(reminders, cache.getCalendarReminderList());
                    cache.save();
                }

                // 添加间隔提醒
                List<CalendarReminderBean> intervals = cache.getIntervalReminder().getCalendarReminderList();
                // Interval events are added only when the interval switch is on. They use the same
                // filtering and the same per-reminder isOpen check as the timed ones.
                if (intervals != null && !intervals.isEmpty() && cache.getIntervalReminder().isOpen()) {
                    List<CalendarReminderBean> intervalList = ReminderUtil.filterReminders(intervals, cache.getConfig());
                    if (intervalList != null && !intervalList.isEmpty()) {
                        for (CalendarReminderBean reminder : intervalList) {
                            if (reminder.isOpen()) {
                                addEvent(context, reminder, new CalendarReminder.CalendarCallback() {
                                    @Override
                                    public void onSuccess(long eventId) {
                                        reminder.setEventId(String.valueOf(eventId));
                                        cache.save();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除系统日历中的一个事件
     */
    public void deleteEvent(Context context, CalendarReminderBean reminder) {
        if (reminder == null) {
            return;
        }
        String eventId = reminder.getEventId();
        // An empty id means there is no event to remove, so no permission check or calendar call
        // happens.
        if (!TextUtils.isEmpty(eventId)) {
            if (!CalendarReminder.hasCalendarPermission(context)) {
                return;
            }
            // The id is stored as a String and converted back to a long for the calendar delete.
            CalendarReminder.deleteEventById(context, StringUtils.toLong(eventId));
        }
    }

    /**
     * 删除系统日历中的一个事件
     */
    public void deleteEventAsync(Context context, CalendarReminderBean reminder) {
        if (reminder == null) {
            return;
        }
        String eventId = reminder.getEventId();
        if (!TextUtils.isEmpty(eventId)) {

            if (!CalendarReminder.hasCalendarPermission(context)) {
                return;
            }
            // Passes no callback, so the caller gets no result and the reminder's stored id is
            // left unchanged.
            CalendarReminder.deleteEventByIdAsync(context, StringUtils.toLong(eventId), null);
        }

    }

    /**
     * 禁用所有提醒
     */
    public void disableAll(Context context, CompletionCallback completionCallback) {
        // Without permission it returns early, and completionCallback is then never invoked.
        if (!CalendarReminder.hasCalendarPermission(context)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (CalendarReminderBean cr : cache.getCalendarReminderList()) {
                    deleteEvent(context, cr);
                    // Closing every reminder and the interval switch, then saving, means a later
                    // syncEvents adds nothing, because it only adds open reminders.
                    cr.setOpen(false);
                }
                cache.getIntervalReminder().setOpen(false);
                cache.save();

                CalendarReminder.deleteEventsByTitle(context, eventTitle);
                // Posted only after both the per-id and the by-title deletions have finished on
                // the worker thread.
                AsyncRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionCallback != null) {
                            completionCallback.onComplete();
                        }
                    }
                });

            }
        });

    }

    /**
     * 保存一个提醒到系统日历中
     */
    public void addEvent(Context context, CalendarReminderBean reminder, CalendarReminder.CalendarCallback callback) {
        if (!CalendarReminder.hasCalendarPermission(context)) {
            return;
        }
        if (reminder == null) {
            return;
        }
        boolean isFinishToday = cache.isPlanCompleteUnRemind();
        Calendar calendar = Calendar.getInstance();
        // Starts from today at the reminder's hour and minute. Seconds are zeroed; milliseconds
        // are not.
        calendar.set(Calendar.HOUR_OF_DAY, StringUtils.toInt(reminder.getHour()));
        calendar.set(Calendar.MINUTE, StringUtils.toInt(reminder.getMinute()));
        calendar.set(Calendar.SECOND, 0);
        // For example, with the switch on and the saved completion time falling today, a 15:00
        // reminder is moved to 15:00 tomorrow.
        if (isFinishToday && DateUtils.isToday(PrefsStore.getLong("key_drink_plan_complete_time", 0L))) {
            calendar.add(Calendar.DATE, 1);  // 如果设置了今天完成后暂停提醒，并且今天完成饮水任务了，则把提醒设置到明天
        }
        AfterDrinkUnReminder afterDrink = cache.getAfterDrinkUnReminder();
        long drinkTime = PrefsStore.getLong("key_drink_time", 0L);
        // Window is [drinkTime, drinkTime + minutes). With a drink at 10:00 and 30 minutes, a
        // 10:15 reminder moves to tomorrow but a 10:30 one stays. The check runs after the
        // plan-complete shift, so an already shifted time is compared.
        if (afterDrink.isOpen() && calendar.getTimeInMillis() >= drinkTime
                && calendar.getTimeInMillis() < drinkTime + afterDrink.getMintues() * 60000L) {
            calendar.add(Calendar.DATE, 1);  // 喝水后暂停提醒时段内的提醒，顺延到明天
        }
        String rrule = "";
        // rrule is never changed from empty in this method.
        if (cache.getWeekRange().isOpen()) {
            // 设置了周末不提醒时，根据提醒当天是周几顺延提醒日期
            long now = calendar.getTimeInMillis();
            // Day 6 gets two days added and day 7 one day, so both land on the same following day.
            // The check uses the time after the earlier shifts.
            if (DateUtils.getDayOfWeek(now) == 6) {
                calendar.add(Calendar.DATE, 2);
            } else if (DateUtils.getDayOfWeek(now) == 7) {
                calendar.add(Calendar.DATE, 1);
            }
        }
        // Same value as calendar.getTimeInMillis(), in epoch milliseconds.
        long startTime = calendar.getTime().getTime();
        try {
            // Inserted at once on the caller's thread (syncEvents' task), so that a sync queued
            // next deletes these events instead of running before they exist.
            CalendarReminder.addEvent(context, eventTitle, "", startTime, rrule, callback);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so addEvent still returns normally to
            // syncEvents.
            e.printStackTrace();
        }
    }

    public void setCallback(ReminderCallback callback) {
        // Only one callback is kept; a new one replaces the old, and null clears it.
        this.callback = callback;
    }

    public void notifyReminderChanged(CalendarReminderBean reminder) {
        // Without a registered callback the notice is dropped.
        if (callback != null) {
            callback.onReminderChanged(reminder);
        }
    }

    public void notifyReminderRemoved(CalendarReminderBean reminder) {
        if (callback != null) {
            callback.onReminderRemoved(reminder);
        }
    }

}
