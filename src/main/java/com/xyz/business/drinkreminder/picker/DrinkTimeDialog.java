/*
 * A bottom-anchored dialog with two wheels for picking an hour and a minute, both as two-digit
 * strings. The constructor inflates the layout, wires the buttons, fills the lists and then sizes
 * the window. The hour and minute fields are kept in step by each wheel's selection callback and
 * by selectTime. The confirm button passes them to TimeListener before dismissing, and neither
 * button acts while a wheel is still scrolling.
 */
package com.xyz.business.drinkreminder.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.common.view.loopview.LoopItemListener;
import com.xyz.common.view.loopview.LoopView;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

public class DrinkTimeDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_close;

    private ImageView confirmButton;

    private LoopView hourPicker;
    private LoopView minutePicker;

    private List<String> hours;
    private List<String> minutes;
    /**
     * Default selection is midnight; values must use the same two-digit text as the list entries
     * for selectTime to find them.
     */
    private String hour = "00";
    private String minute = "00";

    private TimeListener listener;

    public DrinkTimeDialog(@NonNull Context context) {
        super(context, R.style.nb);
        initView(context);
        initEvent();
        // Must follow initView, since it fills the wheels looked up there.
        initTime();
        initWindow();
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.ba, null));
        iv_close = findViewById(com.xyz.sdk.e.core.R.id.iv_close);
        confirmButton = findViewById(R.id.fn);
        hourPicker = findViewById(R.id.hk);
        minutePicker = findViewById(R.id.hn);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Back and outside taps are disabled, leaving onClick as the dialog's own way to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initEvent() {
        confirmButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void initTime() {
        initHour();
        // Both lists must exist before selectTime runs, because it looks the values up in them.
        initMinute();
        // 默认时间
        selectTime(hour, minute);
    }

    private void initHour() {
        hours = new ArrayList<>();
        int value = -1;
        for (int i = 0; i < 24; i++) {
            value++;
            // Pads single digits, so the list runs "00", "01" up to "09", then "10" up to "23",
            // with one entry per hour at the index equal to its value.
            if (value < 10) {
                hours.add("0" + value);
            } else {
                hours.add(value + "");
            }
        }
        hourPicker.setItems(hours);
        hourPicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                hour = hours.get(index);
            }
        });
    }

    private void initMinute() {
        minutes = new ArrayList<>();
        int value = -1;
        for (int i = 0; i < 60; i++) {
            value++;
            // Same padding for minutes: 60 entries from "00" to "59", where the index equals the
            // minute.
            if (value < 10) {
                minutes.add("0" + value);
            } else {
                minutes.add(value + "");
            }
        }
        minutePicker.setItems(minutes);
        minutePicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                minute = minutes.get(index);
            }
        });
    }

    /**
     * Looks each value up by exact text: "07" selects index 7, while "7" is not found, so that
     * wheel and its field keep their previous value. Hour and minute are applied independently of
     * each other.
     */
    public void selectTime(String hour, String minute) {
        int hourPosition = hours.indexOf(hour);
        if (hourPosition != -1) {
            hourPicker.setCurrentPosition(hourPosition);
            this.hour = hour;
        }
        int minutePosition = minutes.indexOf(minute);
        if (minutePosition != -1) {
            minutePicker.setCurrentPosition(minutePosition);
            this.minute = minute;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fn: // 确定
                // Dropped while either wheel moves, so the dialog stays open until both have
                // stopped and the user taps again.
                if (isPickerScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(hour, minute);
                }
                dismiss();
                break;
            case com.xyz.sdk.e.core.R.id.iv_close: // 关闭
                if (isPickerScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    private boolean isPickerScrolling() {
        return hourPicker.isScrolling() || minutePicker.isScrolling();
    }

    public interface TimeListener {
        /**
         * Hour and minute arrive as the padded list strings, for example "08" and "30".
         */
        public void onConfirm(String hour, String minute);

        public void onCancel();
    }
}
