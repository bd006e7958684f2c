/*
 * A bottom-anchored dialog that lets the user pick a drink interval from a wheel of the values 5
 * to 60 in steps of 5, starting on 20. The constructor builds the view, wires the two buttons,
 * fills the wheel and then sizes the window. The wheel's selection callback and selectInterval
 * both write the shared data field, which the confirm button hands to IntervalListener before
 * dismissing. Both buttons are ignored while the wheel is still scrolling.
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

/**
 * 饮水时间间隔
 */
public class DrinkIntervalDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_close;

    private ImageView confirmButton;

    private LoopView intervalPicker;

    private List<String> datas;
    /**
     * Current choice as the text of a list entry, for example "20"; it starts empty and initData
     * sets it to the default.
     */
    private String data = "";

    private IntervalListener listener;

    /**
     * The calls depend on this order: initView must run first because the other steps use the
     * views it looks up.
     */
    public DrinkIntervalDialog(@NonNull Context context) {
        super(context, R.style.nb);
        initView(context);
        initEvent();
        initData();
        initWindow();
    }

    public void setListener(IntervalListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.b_, null));
        iv_close = findViewById(com.xyz.sdk.e.core.R.id.iv_close);
        confirmButton = findViewById(R.id.fn);
        intervalPicker = findViewById(R.id.hq);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Back and outside taps are disabled, leaving onClick, which calls the listener first, as
        // the dialog's own way to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initEvent() {
        confirmButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void initData() {
        datas = new ArrayList<>();
        int interval = 0;
        // Adds 5, 10, and so on, and stops once 60 is added: after 12 passes interval is 60 and
        // the break ends the loop, so the bound of 30 is never reached.
        for (int i = 0; i < 30; i++) {
            interval += 5;
            datas.add(interval + "");
            if (interval >= 60) {
                break;
            }
        }
        intervalPicker.setItems(datas);
        intervalPicker.setListener(new LoopItemListener() {
            @Override
            public void onItemSelected(int index) {
                data = datas.get(index);
            }
        });
        // Default choice; "20" is at index 3 of the list.
        selectInterval("20");
    }

    public void selectInterval(String data) {
        // Only non-empty strings change the wheel and the stored value, and the lookup matches the
        // exact text of an entry.
        if (!TextUtils.isEmpty(data)) {
            int position = datas.indexOf(data);
            intervalPicker.setCurrentPosition(position);
            this.data = data;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fn: // 确定
                // While the wheel is still moving the click is dropped and the dialog stays open;
                // the user must tap again once it stops.
                if (intervalPicker.isScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(data);
                }
                dismiss();
                break;
            case com.xyz.sdk.e.core.R.id.iv_close: // 关闭
                if (intervalPicker.isScrolling()) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * 饮水间隔
     */
    public interface IntervalListener {
        /**
         * Receives the chosen interval as its list text, for example "20", not as a number.
         */
        public void onConfirm(String data);

        public void onCancel();
    }
}
