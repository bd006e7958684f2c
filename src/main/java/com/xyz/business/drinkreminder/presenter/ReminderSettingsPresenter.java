/*
 * Backs the reminder-settings screen. The getters load the remind time range, the no-remind time
 * range, the week range and the after-drink pause from the ReminderManager cache into fields. The
 * pick and switch methods change those objects in place, report to the ConfigListener, and call
 * cache.save(). The two ranges and the week switch also call ReminderManager.syncEvents; the
 * after-drink minutes and switch do not. Each getter must run before the methods that use its
 * field.
 */
package com.xyz.business.drinkreminder.presenter;

import android.content.Context;

import com.xyz.business.drinkreminder.bean.AfterDrinkUnReminder;
import com.xyz.business.drinkreminder.bean.ReminderConfig;
import com.xyz.business.drinkreminder.bean.TimeRange;
import com.xyz.business.drinkreminder.bean.WeekRange;
import com.xyz.business.drinkreminder.callback.ConfigCallbacks;
import com.xyz.business.drinkreminder.manager.ReminderCache;
import com.xyz.business.drinkreminder.manager.ReminderManager;
import com.xyz.business.drinkreminder.picker.DrinkIntervalDialog;
import com.xyz.business.drinkreminder.picker.DrinkTimeRangeDialog;
import com.xyz.lib.common.utils.StringUtils;
import com.xyz.waterplant.R;

public class ReminderSettingsPresenter {

    private ReminderCache cache;
    private ConfigCallbacks.ConfigListener view;
    private TimeRange remindTimeRange;
    private TimeRange unRemindTimeRange;
    private WeekRange weekRange;
    private AfterDrinkUnReminder afterDrinkUnReminder;

    public ReminderSettingsPresenter(ConfigCallbacks.ConfigListener listener) {
        view = listener;

        cache = ReminderManager.getInstance().getCache();
    }

    /**
     * Unlike the other getters, this one keeps no field and returns the cache's config directly.
     */
    public ReminderConfig getReminderConfig() {
        return cache.getConfig();
    }

    /**
     * Fills remindTimeRange, which pickRemindTime and setRemindOpen dereference.
     */
    public TimeRange getRemindTimeRange() {
        remindTimeRange = cache.getRemindTimeRange();
        return remindTimeRange;
    }

    public TimeRange getUnRemindTimeRange() {
        unRemindTimeRange = cache.getUnRemindTimeRange();
        return unRemindTimeRange;
    }

    public WeekRange getWeekRange() {
        weekRange = cache.getWeekRange();
        return weekRange;
    }

    public AfterDrinkUnReminder getAfterDrinkUnReminder() {
        afterDrinkUnReminder = cache.getAfterDrinkUnReminder();
        return afterDrinkUnReminder;
    }

    public void pickRemindTime(Context context) {
        DrinkTimeRangeDialog dialog = new DrinkTimeRangeDialog(context);
        dialog.setTitleText(context.getString(R.string.cx));
        // The current range object is handed to the dialog to preset its start and end.
        dialog.setTimeRange(remindTimeRange);
        dialog.setListener(new DrinkTimeRangeDialog.TimeRangeListener() {
            @Override
            public void onConfirm(TimeRange timeRange) {
                // The four values are copied one by one into the existing remindTimeRange object
                // instead of replacing the field, so its open flag is untouched and the same
                // object stays in use.
                remindTimeRange.setStartHour(timeRange.getStartHour());
                remindTimeRange.setStartMinute(timeRange.getStartMinute());
                remindTimeRange.setEndHour(timeRange.getEndHour());
                remindTimeRange.setEndMinute(timeRange.getEndMinute());

                // The view is updated first; then save and the event resync run.
                view.onRemindRangeChanged(remindTimeRange);

                cache.save();
                ReminderManager.getInstance().syncEvents(context);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    public void pickUnRemindTime(Context context) {
        DrinkTimeRangeDialog dialog = new DrinkTimeRangeDialog(context);
        dialog.setTitleText(context.getString(R.string.cw));
        dialog.setTimeRange(unRemindTimeRange);
        dialog.setListener(new DrinkTimeRangeDialog.TimeRangeListener() {
            @Override
            public void onConfirm(TimeRange timeRange) {
                // Same in-place copy as in pickRemindTime, applied to the no-remind range.
                unRemindTimeRange.setStartHour(timeRange.getStartHour());
                unRemindTimeRange.setStartMinute(timeRange.getStartMinute());
                unRemindTimeRange.setEndHour(timeRange.getEndHour());
                unRemindTimeRange.setEndMinute(timeRange.getEndMinute());

                view.onUnRemindRangeChanged(unRemindTimeRange);

                cache.save();
                ReminderManager.getInstance().syncEvents(context);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    public void pickAfterDrinkMinutes(Context context) {
        DrinkIntervalDialog dialog = new DrinkIntervalDialog(context);
        // The stored minute count is turned into text to preselect it, so the default 20 becomes
        // "20".
        dialog.selectInterval(afterDrinkUnReminder.getMintues() + "");
        dialog.setListener(new DrinkIntervalDialog.IntervalListener() {
            @Override
            public void onConfirm(String result) {
                // The picked text is parsed back to an int and stored; only save() follows, with
                // no event resync.
                int intResult = StringUtils.toInt(result);
                afterDrinkUnReminder.setMintues(intResult);

                view.onAfterDrinkChanged(afterDrinkUnReminder);

                cache.save();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public void setRemindOpen(Context context, boolean isOpen) {
        remindTimeRange.setOpen(isOpen);
        // Range and week switches save and resync events through ReminderManager. The after-drink
        // switch below only calls save().
        cache.save();
        ReminderManager.getInstance().syncEvents(context);
    }

    public void setUnRemindOpen(Context context, boolean isOpen) {
        unRemindTimeRange.setOpen(isOpen);
        cache.save();
        ReminderManager.getInstance().syncEvents(context);
    }

    public void setWeekOpen(Context context, boolean isOpen) {
        weekRange.setOpen(isOpen);
        cache.save();
        ReminderManager.getInstance().syncEvents(context);
    }

    public void setAfterDrinkOpen(Context context, boolean isOpen) {
        afterDrinkUnReminder.setOpen(isOpen);
        cache.save();
    }

    /**
     * Goes through a dedicated cache setter instead of changing a field and calling save(), and
     * takes no Context because no resync follows.
     */
    public void setPlanCompleteOpen(boolean checked) {
        cache.setPlanCompleteUnRemind(checked);
    }

}
