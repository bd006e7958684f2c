/*
 * Builds a dialog from widget_common_dialog with the CommonDialogStyle theme and sizes it in the
 * constructor; chained setters, each returning the dialog, then fill it in. Every button event
 * ends on one of two paths. The positive button dismisses the dialog, then calls onConfirm and
 * onPositiveClick. The negative button and every other cancel go through cancel() and the single
 * cancel listener, which calls onCancel and onNegativeClick. Both kinds of listener may be set at
 * the same time, and both then hear every event, Listener first.
 */
package com.xyz.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xyz.business.app.base.BaseDialog;
import com.xyz.waterplant.R;

/**
 * Dialog set up with chained setters: a header image, a title, a content image, a content text
 * and two buttons (取消 and 确定 unless set). Parts that are not set stay hidden. Two sets of
 * names lead to the same views: setIcon/setTitle/setMessage/setConfirmText with a
 * {@link Listener}, and setHeaderImage/setTitleText/setContentImage/setContentText/
 * setPositiveText/setNegativeText with an {@link OnButtonClickListener}.
 */
public class CommonDialog extends BaseDialog {

    /**
     * Hears the buttons. Cancel also comes on Back or a touch outside.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Hears the buttons. The negative click also comes on Back or a touch outside.
     */
    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private ImageView headerImage;
    private TextView titleText;
    private ImageView contentImage;
    private TextView contentText;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Either listener, both or neither may be set; an unset one is simply skipped when an event
     * fires.
     */
    private Listener listener;
    private OnButtonClickListener buttonClickListener;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
        initWindow();
    }

    private void initViews() {
        // Inflated with a null parent, so the layout root's own layout_width and layout_height are
        // not applied; the width comes from initWindow instead.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.widget_common_dialog, null));
        headerImage = findViewById(R.id.widget_common_dialog_header);
        titleText = findViewById(R.id.widget_common_dialog_title);
        contentImage = findViewById(R.id.widget_common_dialog_content_image);
        contentText = findViewById(R.id.widget_common_dialog_content);
        positiveButton = findViewById(R.id.widget_common_dialog_positive);
        negativeButton = findViewById(R.id.widget_common_dialog_negative);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callbacks run, so a callback that opens another dialog or
                // finishes the activity acts after this one is already closing. dismiss() does not
                // fire the cancel listener, so a confirm is never also reported as a cancel.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                if (buttonClickListener != null) {
                    buttonClickListener.onPositiveClick();
                }
            }
        });
        // The negative button cancels like Back does, so both end in the cancel callbacks.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() both closes the dialog and triggers the cancel listener registered
                // below.
                cancel();
            }
        });
        // The only place the cancel callbacks fire. The negative button and other cancels all
        // arrive here, so a callback cannot tell which one it was.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
                if (buttonClickListener != null) {
                    buttonClickListener.onNegativeClick();
                }
            }
        });
    }

    /**
     * 300dp wide, but never more than 85% of the screen width.
     */
    private void initWindow() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example: density 3 on a 1080 px wide screen gives min(900, 918) = 900 px; density 3.5 on
        // the same screen gives min(1050, 918) = 918 px. Both casts truncate.
        int width = Math.min((int) (300 * metrics.density), (int) (metrics.widthPixels * 0.85f));
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Image above the title. */
    public CommonDialog setHeaderImage(int resId) {
        headerImage.setImageResource(resId);
        // Nothing in this class hides the image again, so once set it stays shown for the life of
        // the dialog.
        headerImage.setVisibility(View.VISIBLE);
        return this;
    }

    /** Same as {@link #setHeaderImage(int)}. */
    public CommonDialog setIcon(int resId) {
        return setHeaderImage(resId);
    }

    /** Bold title; an empty text hides it. */
    public CommonDialog setTitleText(String title) {
        setTextOrHide(titleText, title);
        return this;
    }

    /** Same as {@link #setTitleText(String)}; the window itself has no title. */
    public CommonDialog setTitle(String title) {
        return setTitleText(title);
    }

    /** Image between the title and the content text. */
    public CommonDialog setContentImage(int resId) {
        contentImage.setImageResource(resId);
        contentImage.setVisibility(View.VISIBLE);
        return this;
    }

    /** Body text; an empty text hides it. */
    public CommonDialog setContentText(String content) {
        setTextOrHide(contentText, content);
        return this;
    }

    /** Same as {@link #setContentText(String)}. */
    public CommonDialog setMessage(String message) {
        return setContentText(message);
    }

    /** Text of the confirm button, 确定 by default. */
    public CommonDialog setPositiveText(String text) {
        // Unlike the title and content setters, an empty text does not hide the button; it stays
        // visible with no label.
        positiveButton.setText(text);
        return this;
    }

    /** Same as {@link #setPositiveText(String)}. */
    public CommonDialog setConfirmText(String text) {
        return setPositiveText(text);
    }

    /** Text of the cancel button, 取消 by default. */
    public CommonDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    /**
     * Replaces any earlier Listener, and null stops its callbacks. It returns void, so it must
     * come last in a setter chain.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the view; a text made only of
     * spaces is not empty and stays visible.
     */
    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
