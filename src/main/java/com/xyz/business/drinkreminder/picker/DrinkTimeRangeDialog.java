/*
 * A bottom-anchored dialog for choosing a start and an end time of day with four wheels: start
 * hour, start minute, end hour and end minute. The two hour wheels share one list from "00" to
 * "23", the two minute wheels share one list from "00" to "59", and each wheel's selection
 * callback writes its own string field. setTimeRange moves the wheels and fields to a given range,
 * and the confirm button packs the four fields into a new TimeRange for TimeRangeListener before
 * dismissing. The constructor must run initView before the other steps, and no button acts while
 * any wheel is scrolling.
 */
package com.xyz.business.drinkreminder.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.drinkreminder.bean.TimeRange;
import com.xyz.common.view.loopview.LoopItemListener;
import com.xyz.common.view.loopview.LoopView;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮水设置时段
 */
public class DrinkTimeRangeDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_close;

    private ImageView confirmButton;
    private TextView titleView;

    private LoopView startHourPicker;
    private LoopView startMinutePicker;
    private LoopView endHourPicker;
    private LoopView endMinutePicker;

    private List<String> hours;
    private List<String> minutes;

    /**
     * The defaults give 09:00 to 09:00 until a range is set or a wheel moves; values must use the
     * same two-digit text as the lists.
     */
    private String startHour = "09";
    private String startMinute = "00";
    private String endHour = "09";
    private String endMinute = "00";

    private TimeRangeListener listener;

    public DrinkTimeRangeDialog(@NonNull Context context) {
        super(context, R.style.nb);
        initView(context);
        initEvent();
        initTimeRange();
        initWindow();
    }

    public void setListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.bb, null));
        // The title view is looked up here, so setTitleText works once the dialog is constructed.
        titleView = findViewById(R.id.q_);
        iv_close = findViewById(com.xyz.sdk.e.core.R.id.iv_close);
        confirmButton = findViewById(R.id.fn);
        startHourPicker = findViewById(R.id.hm);
        startMinutePicker = findViewById(R.id.hp);
        endHourPicker = findViewById(R.id.hl);
        endMinutePicker = findViewById(R.id.ho);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are disabled, leaving onClick as the dialog's own way to close.
        setCancelable(false);
    }

    private void initEvent() {
        confirmButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void initTimeRange() {
        initHour();
        initMinute();
        // 默认时间
        TimeRange timeRange = new TimeRange();
        timeRange.setStartHour(startHour);
        timeRange.setStartMinute(startMinute);
        timeRange.setEndHour(endHour);
        timeRange.setEndMinute(endMinute);
        setTimeRange(timeRange);
    }

    private void initHour() {
        hours = new ArrayList<>();
        int hour = -1;
        // One padded entry per hour, from "00" to "23", where the index equals the hour; the same
        // list backs both hour wheels.
        for (int i = 0; i < 24; i++) {
            hour++;
            if (hour < 10) {
                hours.add("0" + hour);
            } else {
                hours.add(hour + "");
            }
        }
        startHourPicker.setItems(hours);
        // Each wheel writes only its own field, so moving a start wheel leaves the end time as it
        // was.
        startHourPicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                startHour = hours.get(index);
            }
        });
        endHourPicker.setItems(hours);
        endHourPicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = hours.get(index);
            }
        });
    }

    private void initMinute() {
        minutes = new ArrayList<>();
        int minute = -1;
        // Builds 60 padded entries from "00" to "59", shared by both minute wheels.
        for (int i = 0; i < 60; i++) {
            minute++;
            if (minute < 10) {
                minutes.add("0" + minute);
            } else {
                minutes.add(minute + "");
            }
        }

        startMinutePicker.setItems(minutes);
        startMinutePicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = minutes.get(index);
            }
        });
        endMinutePicker.setItems(minutes);
        endMinutePicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = minutes.get(index);
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTimeRange(TimeRange timeRange) {
        // A null range changes nothing.
        if (timeRange == null) {
            return;
        }

        // The locals shadow the fields of the same names, which is why each assignment uses this.
        String startHour = timeRange.getStartHour();
        // Each of the four values is looked up by exact text and applied on its own. Given start
        // 08:30 and end hour "9" with minute "00", three wheels move, but "9" is not in the list,
        // so the end hour keeps its previous value. Start and end are not compared with each
        // other.
        int startHourPosition = hours.indexOf(startHour);
        if (startHourPosition != -1) {
            startHourPicker.setCurrentPosition(startHourPosition);
            this.startHour = startHour;
        }

        String startMinute = timeRange.getStartMinute();
        int startMinutePosition = minutes.indexOf(startMinute);
        if (startMinutePosition != -1) {
            startMinutePicker.setCurrentPosition(startMinutePosition);
            this.startMinute = startMinute;
        }

        String endHour = timeRange.getEndHour();
        int endHourPosition = hours.indexOf(endHour);
        if (endHourPosition != -1) {
            endHourPicker.setCurrentPosition(endHourPosition);
            this.endHour = endHour;
        }

        String endMinute = timeRange.getEndMinute();
        int endMinutePosition = minutes.indexOf(endMinute);
        if (endMinutePosition != -1) {
            endMinutePicker.setCurrentPosition(endMinutePosition);
            this.endMinute = endMinute;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fn: // 确定
                // Dropped while any of the four wheels moves; the dialog stays open until the user
                // taps again.
                if (isAnyPickerScrolling()) {
                    return;
                }
                if (listener != null) {
                    // A new TimeRange is built only when a listener is set, from the fields as
                    // they stand, not from the object passed to setTimeRange.
                    TimeRange timeRange = new TimeRange();
                    timeRange.setStartHour(startHour);
                    timeRange.setStartMinute(startMinute);
                    timeRange.setEndHour(endHour);
                    timeRange.setEndMinute(endMinute);
                    listener.onConfirm(timeRange);
                }
                dismiss();
                break;
            case com.xyz.sdk.e.core.R.id.iv_close: // 关闭
                if (isAnyPickerScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    private boolean isAnyPickerScrolling() {
        return startHourPicker.isScrolling() || endHourPicker.isScrolling()
                || startMinutePicker.isScrolling() || endMinutePicker.isScrolling();
    }

    public interface TimeRangeListener {
        /**
         * Receives the four values as padded list strings.
         */
        public void onConfirm(TimeRange timeRange);

        public void onCancel();
    }
}
