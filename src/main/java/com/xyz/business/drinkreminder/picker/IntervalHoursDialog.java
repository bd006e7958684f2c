/*
 * A bottom dialog that picks a reminder interval from a wheel of half-hour steps running from 0.5
 * to 3 hours. The constructor inflates the layout, wires the buttons, fills the wheel and
 * preselects "1", then sets up the window; the fill has to come after inflation because that is
 * where the views are found. The wheel's selection callback and selectHours both write the hours
 * field, which confirm hands to the listener as text. Neither button works while the wheel is
 * scrolling, and back or an outside tap cannot cancel the dialog.
 */
package com.xyz.business.drinkreminder.picker;

import android.content.Context;
import android.text.TextUtils;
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

public class IntervalHoursDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_close;

    private ImageView confirmButton;

    private LoopView hoursPicker;

    private List<String> hourOptions;
    /**
     * Starts empty; the constructor's selectHours("1") sets it before the dialog can be shown.
     */
    private String hours = "";

    private HoursListener listener;

    public IntervalHoursDialog(@NonNull Context context) {
        super(context, R.style.nb);
        initView(context);
        initEvent();
        initHours();
        initWindow();
    }

    public void setListener(HoursListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.b9, null));
        iv_close = findViewById(com.xyz.sdk.e.core.R.id.iv_close);
        confirmButton = findViewById(R.id.fn);
        hoursPicker = findViewById(R.id.hq);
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
        setCancelable(false);
    }

    private void initEvent() {
        confirmButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void initHours() {
        hourOptions = new ArrayList<>();
        hourOptions.add("0.5");
        hourOptions.add("1");
        hourOptions.add("1.5");
        hourOptions.add("2");
        hourOptions.add("2.5");
        hourOptions.add("3");
        // The wheel's indexes follow this list's order, so the listener maps an index straight
        // back to its text.
        hoursPicker.setItems(hourOptions);
        hoursPicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                hours = hourOptions.get(index);
            }
        });
        selectHours("1");
    }

    /**
     * Moves the wheel to the given text and stores it; null or empty text changes nothing.
     */
    public void selectHours(String hours) {
        if (!TextUtils.isEmpty(hours)) {
            int position = hourOptions.indexOf(hours);
            hoursPicker.setCurrentPosition(position);
            this.hours = hours;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fn: // 确定
                // A click during a fling is ignored, so the listener never gets a value the wheel
                // has not settled on.
                if (hoursPicker.isScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(hours);
                }
                // dismiss runs whether or not a listener is set.
                dismiss();
                break;
            case com.xyz.sdk.e.core.R.id.iv_close: // 关闭
                if (hoursPicker.isScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    public interface HoursListener {
        public void onConfirm(String hours);

        public void onCancel();
    }
}
