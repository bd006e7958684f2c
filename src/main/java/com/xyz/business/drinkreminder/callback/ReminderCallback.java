/*
 * ReminderManager forwards its two notify methods to the one registered implementation.
 */
package com.xyz.business.drinkreminder.callback;

import com.xyz.business.drinkreminder.bean.CalendarReminderBean;

/**
 * 饮水提醒保存到系统日历回调
 */
public interface ReminderCallback {
    void onReminderChanged(CalendarReminderBean reminder);
    void onReminderRemoved(CalendarReminderBean reminder);
}
