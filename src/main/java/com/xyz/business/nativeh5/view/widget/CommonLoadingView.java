/*
 * One FrameLayout holds a vertical box with a spinner above a message. Each show call sets the
 * spinner's visibility, the text and the error flag together, and showContent hides the whole
 * layer. The error flag is what turns a tap into a retry, so only the error state reacts to taps.
 */
package com.xyz.business.nativeh5.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A layer over a page's content with three states: loading (spinner), empty (a note) and error
 * (a note that retries when tapped). showContent takes the layer away.
 */
public class CommonLoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnErrorClickListener errorClickListener;
    /**
     * True only from showError until the next show or showContent call.
     */
    private boolean error;

    /** Hears a tap on the error state. */
    public interface OnErrorClickListener {
        void onErrorClick();
    }

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#FF666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the layer takes the taps meant for the content below while it shows
        setClickable(true);
        // Taps in the loading or empty state are swallowed. With no listener set, taps in the
        // error state also do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (error && errorClickListener != null) {
                    errorClickListener.onErrorClick();
                }
            }
        });
    }

    public void showLoading() {
        show(true, "加载中…", false);
    }

    public void showEmpty() {
        show(false, "暂无内容", false);
    }

    public void showError() {
        show(false, "加载失败，点击重试", true);
    }

    public void showContent() {
        // Cleared so that a tap arriving before the next show cannot trigger a retry.
        error = false;
        setVisibility(GONE);
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        this.errorClickListener = listener;
    }

    /**
     * Every state goes through here, so the flag, spinner and text always change together, and the
     * layer becomes visible again after showContent.
     */
    private void show(boolean loading, String message, boolean error) {
        this.error = error;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }
}
