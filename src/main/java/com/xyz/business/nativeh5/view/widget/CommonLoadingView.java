package com.xyz.business.nativeh5.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.xyz.waterplant.R;

/**
 * 网页的加载中 / 加载失败状态层；失败时点“重新加载”回调重试监听
 */
public class CommonLoadingView extends FrameLayout {
    private final View loadingLayout;
    private final View errorLayout;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.h5_state_view, this, true);
        loadingLayout = findViewById(R.id.h5_state_loading);
        errorLayout = findViewById(R.id.h5_state_error);
        setClickable(true);
        hide();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnClickListener listener) {
        findViewById(R.id.h5_state_retry).setOnClickListener(listener);
    }
}
