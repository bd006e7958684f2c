/*
 * A reminder page with an interval line ("every N hours") plus its switch, and a RecyclerView of
 * calendar reminders. Both come from a CalendarReminderPresenter, which reports back through this
 * view as its StateListener. The adapter is given the presenter's reminder list once. Later
 * changes show up only when onUpdated or the add callback calls notifyDataSetChanged. An edit-mode
 * flag, kept in this view and copied into the adapter on each change, blocks adding while it is
 * on. It is cleared when the presenter reports the list has become empty.
 */
package com.xyz.business.drinkreminder.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.drinkreminder.ReminderAdapter;
import com.xyz.business.drinkreminder.bean.IntervalReminderBean;
import com.xyz.business.drinkreminder.callback.SimpleCallback;
import com.xyz.business.drinkreminder.callback.StateCallbacks;
import com.xyz.business.drinkreminder.presenter.CalendarReminderPresenter;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.common.view.widget.SwitchButton;
import com.xyz.waterplant.R;

public class IntervalReminderView extends BasePagerView
        implements View.OnClickListener, StateCallbacks.StateListener {

    private Context context;
    private CalendarReminderPresenter presenter;
    private ReminderAdapter adapter;
    private TextView intervalText;
    private SwitchButton switchButton;

    public IntervalReminderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.dm, this);
        RecyclerView rvReminder = (RecyclerView) findViewById(R.id.jq);
        intervalText = (TextView) findViewById(R.id.q2);
        switchButton = (SwitchButton) findViewById(R.id.m2);
        findViewById(R.id.kg).setOnClickListener(this);
        findViewById(R.id.eu).setOnClickListener(this);
        findViewById(R.id.ez).setOnClickListener(this);
        findViewById(R.id.py).setOnClickListener(this);
        findViewById(R.id.q7).setOnClickListener(this);

        presenter = new CalendarReminderPresenter(this);
        // The adapter holds the list it was given. Refreshes rely on notifyDataSetChanged, not on
        // passing in a new list.
        adapter = new ReminderAdapter(this.context, presenter.getCalendarReminders());
        rvReminder.setLayoutManager(new LinearLayoutManager(this.context));
        rvReminder.setAdapter(adapter);

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // The switch itself is passed along with the new state, which gives the presenter
                // access to the control as well as the value.
                presenter.setIntervalOpen(context, switchButton, isChecked);
            }
        });

        // The interval text and switch are filled once here. After that, they change only through
        // onUpdated.
        showInterval();
    }

    @Override
    public void showInterval() {
        IntervalReminderBean intervalReminderBean = presenter.getIntervalReminder();
        // The presenter's interval string is inserted as-is. For example, "1.5" gives "每隔 1.5 小时
        // 提醒一次".
        intervalText.setText(String.format("每隔 %s 小时 提醒一次", intervalReminderBean.getInterval_str()));
        switchButton.setChecked(intervalReminderBean.isOpen());
    }

    @Override
    public void onListEmptied() {
        // Clearing the flag here keeps this view and the adapter in the same mode once nothing is
        // left to edit.
        isEditMode = false;
        adapter.setEditMode(isEditMode);
    }

    @Override
    public void onUpdated() {
        adapter.notifyDataSetChanged();
        showInterval();
    }

    /**
     * Starts false. Every change is copied into the adapter right away, so both sides agree.
     */
    private boolean isEditMode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kg:
                presenter.editInterval(context);
                break;
            case R.id.eu:
                // Adding is ignored while in edit mode. The return here has the same effect as a
                // break.
                if (isEditMode){
                    return;
                }
                presenter.addCalendarReminder(context, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // The event is tracked and the list refreshed only after the presenter
                        // reports the add as done.
                        EventTracker.track("4010008");
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.ez:
                isEditMode = !isEditMode;
                adapter.setEditMode(isEditMode);
                break;
            case R.id.py:
                EventTracker.track("4010010");
                presenter.confirmDelete(context);
                break;
            case R.id.q7:
                EventTracker.track("4010010");
                presenter.showHelp(context);
                break;
        }
    }
}
