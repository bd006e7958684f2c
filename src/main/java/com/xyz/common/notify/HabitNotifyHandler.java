/*
 * Handles both ends of a habit reminder notification. showNotify turns the bean into JSON, puts it
 * on a broadcast aimed at CustomPushReceiver, and posts it through NotificationHelper as the click
 * action. onNotifyClick takes a bean on the click side and navigates to its url. The action string
 * and extra key set here are what link the posted notification to its click handling.
 */
package com.xyz.common.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xyz.common.bean.LocalAlarmNotifyBean;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.common.receiver.CustomPushReceiver;
import com.xyz.lib.common.utils.JsonUtils;

/**
 * Habit clock-in reminders: shows the reminder that an alarm delivers, and opens its page when
 * the notification is clicked.
 */
public class HabitNotifyHandler {
    private static final HabitNotifyHandler INSTANCE = new HabitNotifyHandler();

    public static HabitNotifyHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the reminder; its click comes back to CustomPushReceiver with the same data.
     */
    public void showNotify(Context context, LocalAlarmNotifyBean bean) {
        // A null context or bean posts nothing.
        if (context == null || bean == null) {
            return;
        }
        // The intent names its component explicitly, so the click reaches only CustomPushReceiver.
        Intent intent = new Intent(context, CustomPushReceiver.class);
        intent.setAction("action_habit_clockin_notify_click");
        // The whole bean travels as JSON, so the click side gets id, title and url back without
        // any stored lookup.
        intent.putExtra("key_habit_clockin_data", JsonUtils.toJson(bean));
        NotificationHelper.getInstance(context).show(context, bean.getId(), intent, bean.getTitle(),
                bean.getContent());
    }

    /**
     * Opens the reminder's page, through the login first when no one is logged in.
     */
    public void onNotifyClick(Context context, LocalAlarmNotifyBean bean) {
        // A bean with no url makes the click do nothing.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        CommonNavigator.openH5OrLogin(context, bean.getUrl());
    }
}
