/*
 * Builds a title bar from the common_title_bar layout and keeps the title and right-button views
 * so the setters can change them later. Clicks on the left view go to whichever
 * OnLeftBtnClickListener was set last. Until a listener is set, or after null is set, those clicks
 * do nothing.
 */
package com.xyz.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xyz.waterplant.R;

/**
 * A page's top bar: a back button on the left, the title in the middle and a right button.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Hears the back button.
     */
    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    private final TextView titleText;
    private final View rightButton;
    private OnLeftBtnClickListener leftListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_title_bar, this);
        titleText = findViewById(R.id.common_title_bar_title);
        rightButton = findViewById(R.id.common_title_bar_right);
        // The field is read on every click, so a listener set or replaced later takes effect
        // without registering anything again.
        findViewById(R.id.common_title_bar_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onLeftBtnClick();
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setRightBtnVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftBtnOnClickListener(OnLeftBtnClickListener listener) {
        leftListener = listener;
    }
}
