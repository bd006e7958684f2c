/*
 * A themed confirm-or-cancel dialog built through create: the constructor inflates the layout,
 * wires the buttons and sizes the window, and the caller then shows it. Confirm dismisses the
 * dialog and calls onConfirm. Every other way out goes through cancel, so the cancel listener is
 * the one place where onCancel is called. show and dismiss inherit BaseDialog's guards against a
 * dead activity.
 */
package com.xyz.business.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.waterplant.R;

/**
 * Message dialog with a cancel and a confirm button. The caller's tag ("from") is handed back to
 * the listener, so one listener can serve several dialogs.
 */
public class CommonDialog extends BaseDialog {

    /**
     * Hears which way the dialog was closed, with the tag given to create.
     */
    public interface OnDialogClickListener {
        /** The confirm button was pressed. */
        void onConfirm(String from);

        /** The cancel button, Back or a touch outside closed the dialog. */
        void onCancel(String from);
    }

    private final String from;
    private final OnDialogClickListener listener;

    private CommonDialog(@NonNull Context context, String message, String from,
            OnDialogClickListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.from = from;
        this.listener = listener;
        initViews(message);
        initWindow();
    }

    /**
     * Builds the dialog; call show() on the result. The listener may be null.
     *
     * @param message text shown in the dialog
     * @param from    tag passed back to the listener
     */
    public static CommonDialog create(Context context, String message, String from,
            OnDialogClickListener listener) {
        return new CommonDialog(context, message, from, listener);
    }

    /**
     * This runs from the constructor, so the views and listeners exist before create returns and
     * show can be called at once.
     */
    private void initViews(String message) {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null));
        TextView messageView = findViewById(R.id.common_dialog_message);
        messageView.setText(message);

        findViewById(R.id.common_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the cancel listener, so a confirm never also reports
                // onCancel.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(from);
                }
            }
        });
        // The cancel button cancels like Back does, so every way out but confirm ends in onCancel.
        findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The listener is set on the dialog itself, so Back and any other cancel reach onCancel
        // the same way the cancel button does.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(from);
                }
            }
        });
    }

    /**
     * 300dp wide, but never more than 85% of the screen width.
     */
    private void initWindow() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example: density 3 on a 1080px-wide screen gives min(900, 918) = 900px; density 2 on a
        // 600px-wide screen gives min(600, 510) = 510px.
        int width = Math.min((int) (300 * metrics.density), (int) (metrics.widthPixels * 0.85f));
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
