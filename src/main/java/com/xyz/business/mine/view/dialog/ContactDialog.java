/*
 * Shows a centered contact dialog with two buttons that the user can also cancel with back or an
 * outside tap. The constructor inflates and styles the layout, then wires the clicks, then sizes
 * the window, so both button fields are set before any listener uses them. One button copies a
 * text resource to the clipboard and reports the result by toast while the dialog stays open. The
 * other opens a URI built from a fixed prefix and a string resource, then closes the dialog.
 */
package com.xyz.business.mine.view.dialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.lib.common.utils.ClipboardUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.lib.common.utils.ScreenUtils;
import com.xyz.waterplant.R;

/**
 * 联系我们
 */
public class ContactDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Prefix of the URI opened by the contact button; onClick appends string resource c6 to it as
     * is.
     */
    private static String qqUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";
    private TextView actionButton;
    private TextView contactButton;
    private Activity activity;

    public ContactDialog(@NonNull Activity context) {
        super(context,R.style.nb);
        this.activity = context;
        initView();
        bindListeners();
        configWindow();
    }

    private void initView() {
        View root = LayoutInflater.from(this.activity).inflate(R.layout.az,null);
        setContentView(root);

        actionButton = findViewById(R.id.nz);
        contactButton = findViewById(R.id.nv);
        LinearLayout container = findViewById(com.xyz.sdk.e.core.R.id.ll_root);
        // The container gets a white fill with 15dp corners, and the action button gets the same
        // radius with a 1dp outline in color a8.
        container.setBackground(DrawableUtil.createRoundDrawable(
                ResUtils.getColor(com.bykv.vk.openvk.R.color.white),
                DensityUtils.dp2px(15)));
        GradientDrawable drawable = DrawableUtil.createStrokeDrawable(
                ResUtils.getColor(com.bykv.vk.openvk.R.color.white),
                ResUtils.getColor(R.color.a8),
                DensityUtils.dp2px(15),
                DensityUtils.dp2px(1));
        actionButton.setBackground(drawable);
    }

    private void bindListeners() {
        actionButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    private void configWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Leaves 28dp on each side: on a 1080px-wide screen at density 3, 1080 - 168 gives a
        // 912px-wide dialog.
        params.width = ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dp2px(56);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Cases compare view ids, so each must match the id that initView looked up for that
        // button; any other id does nothing.
        switch (v.getId()) {
            case R.id.nz:
                handleAction();
                break;
            case R.id.nv:
                CommonNavigator.openUri(activity,qqUrl + ResUtils.getString(R.string.c6));
                // The contact button closes the dialog right after the URI is handed off, unlike
                // the action button.
                dismiss();
                break;
        }
    }

    private void handleAction() {
        // copyText's boolean picks the toast: ca on success, c_ on failure. The dialog stays open
        // in both cases.
        if (ClipboardUtils.copyText(activity, ResUtils.getString(R.string.c4))){
            ToastUtil.show(ResUtils.getString(R.string.ca));
        }else{
            ToastUtil.show(ResUtils.getString(R.string.c_));
        }
    }
}
