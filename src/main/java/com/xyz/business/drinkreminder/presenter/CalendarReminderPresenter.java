/*
 * Backs the calendar-reminder screen. It reads the fixed-time reminder list and the interval
 * reminder from the ReminderManager cache into fields, edits them through picker and confirm
 * dialogs, and writes every change back to the cache. Interval edits and the interval switch also
 * rebuild the interval's reminder list and call ReminderManager.syncEvents. Results reach the view
 * through the StateListener given to the constructor. The getters must run before the edit
 * methods, because those methods work on the fields the getters fill.
 */
package com.xyz.business.drinkreminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.common.view.dialog.AlertDialogBuilder;
import com.xyz.business.drinkreminder.bean.CalendarReminderBean;
import com.xyz.business.drinkreminder.bean.IntervalReminderBean;
import com.xyz.business.drinkreminder.callback.CompletionCallback;
import com.xyz.business.drinkreminder.callback.ReminderCallback;
import com.xyz.business.drinkreminder.callback.SimpleCallback;
import com.xyz.business.drinkreminder.callback.StateCallbacks;
import com.xyz.business.drinkreminder.manager.ReminderCache;
import com.xyz.business.drinkreminder.manager.ReminderManager;
import com.xyz.business.drinkreminder.picker.IntervalHoursDialog;
import com.xyz.business.drinkreminder.picker.DrinkTimeDialog;
import com.xyz.business.drinkreminder.picker.ReminderTipDialog;
import com.xyz.business.drinkreminder.util.ReminderUtil;
import com.xyz.common.view.widget.SwitchButton;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.waterplant.R;

import java.util.List;

/**
 * Registers itself as the ReminderManager callback, so change and remove notifications from the
 * manager arrive here and are written back to the cache.
 */
public class CalendarReminderPresenter implements ReminderCallback {

    /**
     * Obtained from ReminderManager.getInstance().getCache(), as ReminderSettingsPresenter also
     * does; every write from this class goes through the two private save helpers.
     */
    private ReminderCache cache;
    private StateCallbacks.StateListener listener;
    private List<CalendarReminderBean> calendarReminders;
    /**
     * Null until getIntervalReminder runs; editInterval and setIntervalOpen dereference it
     * directly.
     */
    private IntervalReminderBean intervalReminder;

    public CalendarReminderPresenter(StateCallbacks.StateListener stateListener) {
        listener = stateListener;

        // Registration happens before any list is loaded, so a notification that arrives before
        // getCalendarReminders finds calendarReminders null, and both handlers then skip the save.
        ReminderManager.getInstance().setCallback(this);
        cache = ReminderManager.getInstance().getCache();
    }

    /**
     * Stores the list in a field that addCalendarReminder, onReminderChanged and onReminderRemoved
     * all work on, so call this first.
     */
    public List<CalendarReminderBean> getCalendarReminders() {
        calendarReminders = cache.getCalendarReminderList();
        return calendarReminders;
    }

    /**
     * Fills intervalReminder, which editInterval and setIntervalOpen modify in place and save
     * back, so call it before either of them.
     */
    public IntervalReminderBean getIntervalReminder() {
        intervalReminder = cache.getIntervalReminder();
        return intervalReminder;
    }

    /**
     * 提醒变更更新到存储中
     */
    @Override
    public void onReminderChanged(CalendarReminderBean reminderBean) {
        // The argument only has to be non-null and is not looked up; the whole list held in the
        // field is written back as it stands.
        if (reminderBean != null && calendarReminders != null) {
            saveCalendarReminders(calendarReminders);
        }
    }

    /**
     * 删除提醒更新到存储中
     */
    @Override
    public void onReminderRemoved(CalendarReminderBean reminderBean) {
        if (reminderBean != null && calendarReminders != null) {
            // The contains check guards the remove, but the list is saved even when the bean was
            // not in it.
            if (calendarReminders.contains(reminderBean)) {
                calendarReminders.remove(reminderBean);
            }
            saveCalendarReminders(calendarReminders);
        }

        // 删除后列表为空时通知界面
        if (calendarReminders != null && calendarReminders.isEmpty()) {
            // This check sits outside the first block, so an empty list also triggers
            // onListEmptied when reminderBean is null.
            listener.onListEmptied();
        }
    }

    /**
     * 添加新的日历提醒
     */
    public void addCalendarReminder(Context context, SimpleCallback callback) {
        // The limit is checked against the list size before the dialog opens; with 12 entries a
        // toast shows and no dialog appears.
        if (calendarReminders.size() >= 12) {  // 每日提醒不超过12条
            ToastUtil.show(context.getString(R.string.cm));
            return;
        }

        DrinkTimeDialog pickDialog = new DrinkTimeDialog(context);
        pickDialog.show();
        pickDialog.setListener(new DrinkTimeDialog.TimeListener() {
            @Override
            public void onConfirm(String hour, String min) {
                // Duplicates are found by exact text comparison of "hour:minute", so picking "08"
                // and "00" matches the default 08:00 reminder, shows a toast, and adds nothing.
                String selected = hour + ":" + min;

                for (CalendarReminderBean bean : calendarReminders) {
                    String itemTime = bean.getHour() + ":" + bean.getMinute();
                    if (TextUtils.equals(selected, itemTime)) {
                        ToastUtil.show(context.getString(R.string.cn));
                        return;
                    }
                }

                CalendarReminderBean reminder = new CalendarReminderBean();
                reminder.setHour(hour);
                reminder.setMinute(min);
                // The new bean is appended to the end of the list rather than sorted by time, and
                // it is saved at once; callback.onDone runs only on this path, not for a duplicate
                // or a cancel.
                calendarReminders.add(reminder);

                saveCalendarReminders(calendarReminders);
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 编辑间隔时间
     */
    public void editInterval(Context context) {
        IntervalHoursDialog pickDialog = new IntervalHoursDialog(context);
        // Preselects the stored hour string, for example "1" for the default 60-minute interval.
        pickDialog.selectHours(intervalReminder.getInterval_str());
        pickDialog.setListener(new IntervalHoursDialog.HoursListener() {
            @Override
            public void onConfirm(String newIntervalStr) {
                intervalReminder.setInterval_str(newIntervalStr);   // 重新设置间隔时长
                // The hour string is converted to minutes and truncated to int: "1.5" gives 90 and
                // "1" gives 60, and generateCalendarReminders then spaces reminders by that many
                // minutes.
                float hours = StringUtils.toFloat(newIntervalStr);    // 解析为小时数
                intervalReminder.setInterval((int) (hours * 60));
                intervalReminder.setCalendarReminderList(
                        ReminderUtil.generateCalendarReminders(intervalReminder.getInterval()));

                // 重设日历提醒
                ReminderManager.getInstance().syncEvents(context);

                // The cache write comes after syncEvents, and the view is told last.
                saveIntervalReminder(intervalReminder);    // 更新到存储中
                listener.showInterval();
            }

            @Override
            public void onCancel() {

            }
        });
        pickDialog.show();
    }

    /**
     * 设置间隔提醒开关状态
     */
    public void setIntervalOpen(Context context, SwitchButton button, boolean isOpen) {
        // Turning the switch on rebuilds the list from the current interval in minutes; turning it
        // off stores null rather than an empty list, and ReminderUtil.filterReminders answers null
        // with null, as it does an empty list.
        intervalReminder.setOpen(isOpen);
        if (isOpen) {
            intervalReminder.setCalendarReminderList(
                    ReminderUtil.generateCalendarReminders(intervalReminder.getInterval()));
        } else {
            intervalReminder.setCalendarReminderList(null);
        }
        // Events are resynced before the bean is saved, in the same order as editInterval.
        ReminderManager.getInstance().syncEvents(context);
        saveIntervalReminder(intervalReminder);
    }

    /**
     * 确认后重置日历提醒列表
     */
    public void confirmDelete(Context context) {
        final AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.withDefaults()
                .setTitle(context.getString(R.string.bv))
                .setMessage(context.getString(R.string.bw))
                .setButtonListener(new AlertDialogBuilder.ButtonListener() {
                    @Override
                    public void onPositive() {
                        dialog.dismiss();

                        // Only the positive button (确定) resets the reminders; 取消 just dismisses.
                        resetReminders(context);
                    }

                    @Override
                    public void onNegative() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Public, so it can run without the confirmation dialog; nothing here changes the presenter's
     * own lists or fields, and the reset is left to ReminderManager.disableAll.
     */
    public void resetReminders(Context context) {
        ReminderManager.getInstance().disableAll(context, new CompletionCallback() {
            @Override
            public void onComplete() {
                // The view is told only after disableAll reports completion.
                listener.onUpdated();
            }
        });
    }

    public void showHelp(Context context) {
        new ReminderTipDialog(context).show();
    }

    /**
     * Both save helpers hand the presenter's own field objects to the cache setters.
     */
    private void saveCalendarReminders(List<CalendarReminderBean> calendarReminders) {
        cache.setCalendarReminderList(calendarReminders);
    }

    private void saveIntervalReminder(IntervalReminderBean intervalReminderBean) {
        cache.setIntervalReminder(intervalReminderBean);
    }
}
