/*
 * Routes local notification broadcasts by action. Small-target reminders are shown or opened
 * through SmallTargetNotifier, and habit clock-in reminders are shown or handled on click through
 * HabitNotifyHandler. Any other action goes to WakeUpDispatcher with the original intent.
 */
package com.xyz.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xyz.common.bean.LocalAlarmNotifyBean;
import com.xyz.common.bean.SmallTargetNotifyBean;
import com.xyz.common.notify.HabitNotifyHandler;
import com.xyz.common.notify.SmallTargetNotifier;
import com.xyz.common.wakeup.WakeUpDispatcher;
import com.xyz.lib.common.utils.JsonUtils;

/**
 * 消息推送的Receiver
 */
public class CustomPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("action_small_target_notify_show".equals(action)) { // 小目标显示目标提醒
            // The show action carries only the reminder time string; the click action carries the
            // serialized target data.
            String targetTime = intent.getStringExtra("key_small_target_time");
            SmallTargetNotifier.getInstance().notifyForTime(context, targetTime);
        } else if ("action_small_target_notify_click".equals(action)) { // 小目标点击提醒
            SmallTargetNotifyBean.SmallTargetData targetData = (SmallTargetNotifyBean.SmallTargetData) intent.getSerializableExtra("key_small_target_data");
            SmallTargetNotifier.getInstance().openTargetUrl(context, targetData);
        } else if ("action_habit_clockin_notify_show".equals(action)) {
            String dataStr = intent.getStringExtra("key_habit_clockin_data");
            // Both habit actions carry the same JSON under key_habit_clockin_data, which is parsed
            // into LocalAlarmNotifyBean before handing off.
            LocalAlarmNotifyBean notifyBean = JsonUtils.fromJson(dataStr, LocalAlarmNotifyBean.class);
            HabitNotifyHandler.getInstance().showNotify(context, notifyBean);
        } else if ("action_habit_clockin_notify_click".equals(action)) {
            String dataStr = intent.getStringExtra("key_habit_clockin_data");
            LocalAlarmNotifyBean notifyBean = JsonUtils.fromJson(dataStr, LocalAlarmNotifyBean.class);
            HabitNotifyHandler.getInstance().onNotifyClick(context, notifyBean);
        } else {
            // Unknown or null actions fall through to here, so this receiver also serves as an
            // entry point for wake-up intents.
            WakeUpDispatcher.dispatch(context, intent);
        }
    }
}
