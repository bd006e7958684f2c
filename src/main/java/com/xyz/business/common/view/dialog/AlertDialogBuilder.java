/*
 * Collects a title, a message, button texts and a listener, then on show builds a platform
 * AlertDialog from them and closes any dialog it showed before. The builder keeps the last dialog
 * it showed, so dismiss and the next show act on it. Button texts are set only by withDefaults,
 * and a button is added only when its text is non-null.
 */
package com.xyz.business.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xyz.waterplant.R;

/**
 * Builds and shows a system alert dialog with a title, a message and two buttons. The setters
 * chain; show() builds the dialog from what was set so far.
 */
public class AlertDialogBuilder {

    /**
     * Hears the two buttons. Back or a touch outside closes the dialog without a call.
     */
    public interface ButtonListener {
        /** The positive button (确定 with the defaults) was pressed. */
        void onPositive();

        /** The negative button (取消 with the defaults) was pressed. */
        void onNegative();
    }

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private ButtonListener buttonListener;
    /**
     * The dialog of the latest show, or null once it has been dismissed.
     */
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Gives the dialog its two buttons, 确定 (positive) and 取消 (negative). Without this the
     * dialog has no buttons.
     */
    public AlertDialogBuilder withDefaults() {
        positiveText = context.getString(R.string.common_dialog_confirm);
        negativeText = context.getString(R.string.common_dialog_cancel);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Either button also closes the dialog by itself, so the listener need not dismiss it
     * (doing so anyway is harmless).
     */
    public AlertDialogBuilder setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
        return this;
    }

    /**
     * Builds the dialog and shows it. A second call replaces the dialog shown before.
     */
    public void show() {
        // The earlier dialog is closed first, so one builder never has two dialogs on screen.
        dismiss();
        // Title and message are read now; changing them later affects only the next show.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The listener is read when the button is pressed, so one set after show still
                    // hears the click; with no listener the button only closes the dialog.
                    if (buttonListener != null) {
                        buttonListener.onPositive();
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (buttonListener != null) {
                        buttonListener.onNegative();
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Closes the dialog if it is showing.
     */
    public void dismiss() {
        // The field is cleared even when the dialog is no longer showing, so a dialog already
        // closed by its buttons or by Back is released here too.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
