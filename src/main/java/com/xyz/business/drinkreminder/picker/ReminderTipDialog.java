/*
 * Shows a centered notice dialog that cannot be cancelled and whose only exit is its confirm
 * button. The constructor inflates the layout and gives its root a white background with 15dp
 * rounded corners. It then attaches the click listener and sizes the window to the screen width
 * minus 56dp.
 */
package com.xyz.business.drinkreminder.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.waterplant.R;

public class ReminderTipDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView confirmView;

    public ReminderTipDialog(@NonNull Context context) {
        super(context, R.style.nb);
        this.context = context;
        initView();
        // Must follow initView, which looks up confirmView.
        bindListeners();
        initWindow();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ax, null);
        setContentView(view);
        confirmView = findViewById(R.id.om);
        LinearLayout llRoot = findViewById(R.id.ll_root);
        llRoot.setBackground(DrawableUtil.createRoundDrawable(ResUtils.getColor(R.color.white),
                DensityUtils.dp2px(15)));
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // On a screen 1080px wide at density 3, 56dp is 168px, which gives a width of 912px.
        attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(56);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        setCanceledOnTouchOutside(false);
        // Back press does nothing, so the confirm button is the only way to close the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.om) {
            dismiss();
        }
    }
}
