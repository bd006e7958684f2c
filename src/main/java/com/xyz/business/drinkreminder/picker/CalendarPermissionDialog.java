/*
 * Shows a two-page prompt that explains and then requests calendar read and write permission. The
 * dialog cannot be cancelled by back press or outside taps. The next button swaps the first page
 * for the second, and either cancel button dismisses. The throttled confirm button asks
 * PermissionManager for both permissions. On a grant the prompt closes and opens
 * ReminderSettingsDialog, while on a denial it closes and shows a CommonDialog whose confirm opens
 * the app settings screen.
 */
package com.xyz.business.drinkreminder.picker;

import android.Manifest;
import android.app.Activity;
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

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.permission.PermissionCallback;
import com.xyz.business.permission.PermissionManager;
import com.xyz.business.permission.PermissionUtils;
import com.xyz.business.utils.DensityUtils;
import com.xyz.common.view.widget.dialog.CommonDialog;
import com.xyz.lib.common.utils.ClickUtils;
import com.xyz.waterplant.R;

public class CalendarPermissionDialog extends BaseDialog  implements View.OnClickListener {

    private LinearLayout firstPage;
    private LinearLayout secondPage;
    /**
     * This context is cast to Activity for the permission request and the settings screen, so the
     * dialog must be built from an Activity context or those casts throw ClassCastException.
     */
    private Context context;

    public CalendarPermissionDialog(@NonNull Context context) {
        this(context, R.style.nb);
    }

    public CalendarPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.av, null));
        // setContentView has to come first, because initViews looks up views in that layout.
        initViews();
        initWindow();
        // Back press and outside taps are ignored, so only the buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        EventTracker.track("4010005",
                "page", "show");
    }


    private void initViews() {
        firstPage = (LinearLayout) findViewById(R.id.gu);
        secondPage = (LinearLayout) findViewById(R.id.h5);
        TextView firstCancelView = (TextView) findViewById(R.id.np);
        TextView nextView = (TextView) findViewById(R.id.oy);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);

        firstCancelView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A fixed width of 320dp converted to pixels, while the height follows the content.
        attributes.width = DensityUtils.dp2px(320);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the next button leads to the second page, and it tracks the first page's click
            // and the second page's show.
            case R.id.oy:
                firstPage.setVisibility(View.GONE);
                secondPage.setVisibility(View.VISIBLE);
                EventTracker.track("4010005",
                        "page", "click");
                EventTracker.track("4010006",
                        "page", "show");
                break;
            // Both cancel buttons only dismiss, and no permission is requested.
            case R.id.np:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                EventTracker.track("4010006",
                        "page", "click");
                // The request goes ahead only when ClickUtils.isClickAllowed returns true.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }

                PermissionManager.getInstance().requestPermissions((Activity) context,
                        new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // This prompt closes first and then the settings dialog opens from
                                // the same stored context.
                                dismiss();
                                showSettingsDialog();
                            }

                            @Override
                            public void onDenied() {
                                // The denial dialog is built from the stored Activity context, so
                                // it can still show after this dialog is dismissed.
                                dismiss();
                                CommonDialog dialog = new CommonDialog(context)
                                        .setIcon(R.drawable.gd)
                                        .setTitle(context.getString(R.string.iz))
                                        .setMessage(context.getString(R.string.pc))
                                        .setConfirmText(context.getString(R.string.j0));
                                dialog.setListener(new CommonDialog.Listener() {
                                    @Override
                                    public void onConfirm() {
                                        // The settings screen is opened from the Activity with
                                        // 1005 as the request code.
                                        PermissionUtils.openAppSettings((Activity) context, 1005);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                dialog.show();
                            }
                        });

                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 首次默认展示时间tab
     */
    private void showSettingsDialog() {
        ReminderSettingsDialog dialog = new ReminderSettingsDialog(context);
        dialog.show();
    }


}
