/*
 * A reminder settings page made of five CustomSwitchItem rows backed by a
 * ReminderSettingsPresenter. Construction inflates the rows and creates the presenter with this
 * view as its ConfigListener. It then fills each row's title and checked state from the
 * presenter's current config, and only after that attaches checked-change listeners. Once set up,
 * toggling a switch calls the matching presenter setter, and tapping three of the rows opens a
 * presenter picker. When the presenter reports a changed range or after-drink setting, the
 * on*Changed callbacks rewrite that row's title and checked state.
 */
package com.xyz.business.drinkreminder.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.xyz.business.drinkreminder.bean.AfterDrinkUnReminder;
import com.xyz.business.drinkreminder.bean.TimeRange;
import com.xyz.business.drinkreminder.callback.ConfigCallbacks;
import com.xyz.business.drinkreminder.presenter.ReminderSettingsPresenter;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.common.view.widget.SwitchButton;
import com.xyz.waterplant.R;

public class DrinkReminderSettingView extends BasePagerView
        implements ConfigCallbacks.ConfigListener, View.OnClickListener {

    private Context context;
    private ReminderSettingsPresenter presenter;
    private CustomSwitchItem rangeSwitchOne, rangeSwitchTwo, weekendSwitch, planCompleteSwitch, afterDrinkSwitch;

    public DrinkReminderSettingView(@NonNull Context context) {
        super(context);
        // init runs before setupSwitchListeners, so the initial setChecked calls made while
        // filling the rows happen while no checked-change listener is attached.
        init(context);
        setupSwitchListeners();
    }

    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.dl, this);
        rangeSwitchOne = (CustomSwitchItem) findViewById(R.id.fc);
        rangeSwitchTwo = (CustomSwitchItem) findViewById(R.id.f9);
        weekendSwitch = (CustomSwitchItem) findViewById(R.id.f_);
        planCompleteSwitch = (CustomSwitchItem) findViewById(R.id.fd);
        afterDrinkSwitch = (CustomSwitchItem) findViewById(R.id.fa);
        rangeSwitchOne.setOnClickListener(this);
        rangeSwitchTwo.setOnClickListener(this);
        weekendSwitch.setOnClickListener(this);
        planCompleteSwitch.setOnClickListener(this);
        afterDrinkSwitch.setOnClickListener(this);

        // The presenter is created before the rows are filled, because every initial value below
        // is read from it.
        presenter = new ReminderSettingsPresenter(this);

        // 周六周日不提醒
        weekendSwitch.setTitle("周六/周日 不提醒");
        weekendSwitch.setChecked(presenter.getWeekRange().isOpen());

        // The callback methods are reused for the first fill, so the initial titles come out in
        // the same format as later updates.
        onRemindRangeChanged(presenter.getRemindTimeRange());
        onUnRemindRangeChanged(presenter.getUnRemindTimeRange());

        // 完成计划后不提醒
        planCompleteSwitch.setChecked(presenter.getReminderConfig().isPlanCompleteUnRemind());

        // 喝水之后不提醒
        onAfterDrinkChanged(presenter.getAfterDrinkUnReminder());
    }


    private void setupSwitchListeners() {
        rangeSwitchOne.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                presenter.setRemindOpen(context, isChecked);
            }
        });
        rangeSwitchTwo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                presenter.setUnRemindOpen(context, isChecked);
            }
        });
        weekendSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                presenter.setWeekOpen(context, isChecked);
            }
        });
        planCompleteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                presenter.setPlanCompleteOpen(isChecked);
            }
        });
        afterDrinkSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                presenter.setAfterDrinkOpen(context, isChecked);
            }
        });
    }


    @Override
    public void onRemindRangeChanged(TimeRange timeRange) {
        // The values are joined by plain concatenation with no formatting. If the getters return
        // numbers, a range from 8 h 5 m to 22 h 0 m renders as "8:5 - 22:0 开启提醒".
        String title = timeRange.getStartHour() + ":" + timeRange.getStartMinute()
                + " - " + timeRange.getEndHour() + ":" + timeRange.getEndMinute() + " 开启提醒";
        rangeSwitchOne.setTitle(title);
        rangeSwitchOne.setChecked(timeRange.isOpen());
    }

    @Override
    public void onUnRemindRangeChanged(TimeRange timeRange) {
        String title = timeRange.getStartHour() + ":" + timeRange.getStartMinute()
                + " - " + timeRange.getEndHour() + ":" + timeRange.getEndMinute() + " 不提醒";
        rangeSwitchTwo.setTitle(title);
        rangeSwitchTwo.setChecked(timeRange.isOpen());
    }

    @Override
    public void onAfterDrinkChanged(AfterDrinkUnReminder afterDrinkUnReminder) {
        // getMintues is used as it is named. A value of 30 produces "喝水后30分钟不提醒".
        String title = "喝水后" + afterDrinkUnReminder.getMintues() + "分钟不提醒";
        afterDrinkSwitch.setTitle(title);
        afterDrinkSwitch.setChecked(afterDrinkUnReminder.isOpen());
    }

    @Override
    public void onClick(View v) {
        // Only the remind range, the no-remind range and the after-drink rows open a picker. The
        // weekend and plan-complete rows also have this click listener, but they fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.fc:
                presenter.pickRemindTime(context);
                break;
            case R.id.f9:
                presenter.pickUnRemindTime(context);
                break;
            case R.id.fa:
                presenter.pickAfterDrinkMinutes(context);
                break;
            default:
                break;
        }
    }

}
